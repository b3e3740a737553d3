/*
 * Runs the launch screen: it animates the logo, fetches a remote JSON configuration from a URL
 * returned by a native method, saves most of it to the default SharedPreferences, and tries ad
 * networks in an order the server supplies before moving on to StartActivity. Two delayed
 * main-thread steps drive it. At 7 seconds the splash order is parsed and the first network is
 * asked to load, and each load failure advances adIndex and tries the next. At 10 seconds the
 * network that last reported a loaded ad, recorded in loadedAdType, is shown. Closing that ad, or
 * having none ready, opens StartActivity; a set update flag shows a blocking dialog instead, and
 * no connection leads to NoInternetActivity.
 */
package zenrono.eidmubarak.photo.frame.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import zenrono.eidmubarak.photo.frame.R;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.base.Appnext;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vellelia.eidmubarak.photo.frame.ZenroNo.AdErrorInfo;
import vellelia.eidmubarak.photo.frame.ZenroNo.AdManager;
import vellelia.eidmubarak.photo.frame.ZenroNo.OfferwallListener;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import vellelia.eidmubarak.photo.frame.ZenroNo.InterstitialListener;

/**
 * Launch activity whose fields are shared state between the config response handler, the ad SDK
 * callbacks and the two timed steps posted in onCreate.
 */
public class SplashActivity extends AppCompatActivity {

    private final String TAG = SplashActivity.class.getSimpleName();
    public Gson gson;
    public RelativeLayout splashLayout;
    /**
     * Filled in only by the config response handler, so each stays null until a response has been
     * parsed.
     */
    public String newAppFlag, newAppLink, unityGameId, unityPlacementId, appnextId, onesignalId, appKey, nativeFbAdsId, interFbAdsId, nativeAdmobId, interAdmobId;
    public StringBuilder adNetworkOrderBuilder;
    /**
     * Comma-terminated text of the splash order; for example [0,4,5] becomes "0,4,5,". It stays
     * null until a response is parsed, and the 7-second step checks for that.
     */
    public String adNetworkOrderText;
    public Interstitial appnextInterstitial;
    /**
     * loopIndex is one counter reused by every parsing loop in the response handler.
     * adNetworkCount is the length of the splash order. adIndex is the position in the waterfall;
     * it starts at 0, only ever increases, and the failure guards stop it at adNetworkCount.
     */
    public int loopIndex, adNetworkCount, adIndex = 0;
    /**
     * This placeholder of size 10 is replaced at the 7-second step by an array sized to
     * adNetworkCount, before any network is loaded.
     */
    public int[] adNetworkOrder = new int[10];
    public Animation scaleAnimation;
    public Activity hostActivity;
    public ImageView appIcon;
    public InterstitialListener interstitialListener;
    public OfferwallListener offerwallListener;
    /**
     * Code of the network that last reported a loaded ad. The initial 7 matches no case in the
     * 10-second switch, so if nothing loads, the default branch goes straight to StartActivity.
     */
    public int loadedAdType = 7;
    private SharedPreferences prefs;
    /**
     * A single editor takes every write made by the config handler, so all the puts for one array
     * element go out in one commit.
     */
    private SharedPreferences.Editor prefsEditor;
    private InterstitialAd adMobInterstitial;
    private com.facebook.ads.InterstitialAd fbInterstitial;
    private RequestQueue requestQueue;

    static {
        // Loads the native library when the class loads, before stringFromJNI can be called from
        // fetchRemoteConfig; if the library is absent, loading the class throws
        // UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    /**
     * These static helpers let the anonymous listeners and runnables reach private members through
     * an explicit instance; each one only forwards to the instance method or field.
     */
    public static boolean isNetworkAvailable(SplashActivity splashActivity) {

        return splashActivity.hasNetworkConnection();
    }

    /**
     * Every failure callback calls this after increasing adIndex, so it loads whichever network
     * now sits at that position.
     */
    public static void loadAdAfterFailure(SplashActivity splashActivity) {
        splashActivity.loadCurrentAd();
    }

    public static InterstitialAd getAdMobInterstitial(SplashActivity splashActivity) {
        return splashActivity.adMobInterstitial;
    }

    public static com.facebook.ads.InterstitialAd getFbInterstitial(SplashActivity splashActivity) {
        return splashActivity.fbInterstitial;
    }

    public static SharedPreferences.Editor getPrefsEditor(SplashActivity splashActivity) {
        return splashActivity.prefsEditor;
    }

    /**
     * Fades in the splash root and plays the scale animation on the icon. It must run after
     * setContentView so that both ids resolve.
     */
    private void initViews() {
        splashLayout = findViewById(R.id.splash);
        Animation bottomAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        splashLayout.startAnimation(bottomAnim);
        appIcon = findViewById(R.id.appicon);
        scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scalview);
        appIcon.startAnimation(scaleAnimation);
    }

    /**
     * Starts loading the network at adNetworkOrder[adIndex] and does nothing once adIndex reaches
     * adNetworkCount, which ends the chain. Each branch registers a loaded callback that sets
     * loadedAdType, failure callbacks that advance adIndex and call back in, and a close callback
     * that opens StartActivity. Example with order [0,4,5]: AdMob fails and adIndex 1 starts
     * Unity; a Unity error gives adIndex 2 and Appnext; an Appnext error gives 3, the call
     * returns, and loadedAdType keeps its earlier value. A code outside 0–5 matches no branch, so
     * the chain stalls there.
     */
    private void loadCurrentAd() {
        if (adIndex < adNetworkCount) {
            // Network codes: 0 AdMob, 1 Facebook Audience Network, 2 and 3 go through AdManager, 4 Unity
            // Ads, 5 Appnext. These same codes are the values of loadedAdType that the 10-second
            // show step switches on.
            if (adNetworkOrder[adIndex] == 0) {
                // A new AdMob interstitial is built on each attempt; the 10-second step later
                // calls isLoaded() and show() on this field.
                adMobInterstitial = new InterstitialAd(this);
                adMobInterstitial.setAdUnitId(interAdmobId);
                AdRequest request = new AdRequest.Builder().build();
                adMobInterstitial.loadAd(request);
                adMobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }

                    @Override
                    public void onAdClosed() {
                        // After the ad closes, StartActivity opens with a fade, and finish() takes
                        // the splash off the back stack so Back does not return to it.
                        Intent i = new Intent(getApplicationContext(), StartActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // The guard keeps adIndex from passing adNetworkCount. At the last network
                        // the increment makes it equal to the count, so the call into
                        // loadCurrentAd does nothing.
                        if (adIndex < adNetworkCount) {
                            adIndex++;
                            loadAdAfterFailure(SplashActivity.this);
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }

                    @Override
                    public void onAdLoaded() {
                        // Code 0 tells the 10-second step to show adMobInterstitial.
                        loadedAdType = 0;
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }
                });
            } else if (adNetworkOrder[adIndex] == 1) {
                // Built with hostActivity, which onCreate sets to this activity before any timed
                // step runs.
                fbInterstitial = new com.facebook.ads.InterstitialAd(hostActivity, interFbAdsId);
                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        Intent i = new Intent(getApplicationContext(), StartActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Takes the same path to the next network as the AdMob failure does.
                        if (adIndex < adNetworkCount) {
                            adIndex++;
                            loadAdAfterFailure(SplashActivity.this);
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Code 1 makes the 10-second step use fbInterstitial.
                        loadedAdType = 1;
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                };
                // The listener is attached through the load config, so it is in place when this
                // load reports back.
                fbInterstitial.loadAd(fbInterstitial.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
            } else if (adNetworkOrder[adIndex] == 2) {

                // The field listener is installed first, then AdManager is initialised in
                // interstitial mode with the configured appKey and asked to load; the listener set
                // just below replaces the field one.
                AdManager.setInterstitialListener(interstitialListener);
                AdManager.init(this, appKey, AdManager.AdType.INTERSTITIAL);
                AdManager.loadInterstitial();
                // onInterstitialAdReady marks this network as ready, the two failures both advance
                // the chain, and ...Closed leaves for StartActivity. The remaining callbacks do nothing.
                AdManager.setInterstitialListener(new InterstitialListener() {
                    @Override
                    public void onInterstitialAdReady() {
                        loadedAdType = 2;
                    }

                    @Override
                    public void onInterstitialAdLoadFailed(AdErrorInfo error) {
                        // A failed load and a failed show both move the chain to the next network.
                        if (adIndex < adNetworkCount) {
                            adIndex++;
                            loadAdAfterFailure(SplashActivity.this);
                        }
                    }

                    @Override
                    public void onInterstitialAdShowFailed(AdErrorInfo error) {
                        if (adIndex < adNetworkCount) {
                            adIndex++;
                            loadAdAfterFailure(SplashActivity.this);
                        }
                    }

                    @Override
                    public void onInterstitialAdOpened() {
                    }

                    @Override
                    public void onInterstitialAdClosed() {
                        Intent i = new Intent(getApplicationContext(), StartActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    }

                    @Override
                    public void onInterstitialAdShowSucceeded() {
                    }

                    @Override
                    public void onInterstitialAdClicked() {
                    }
                });

            } else if (adNetworkOrder[adIndex] == 3) {
                // Initialises AdManager in offerwall mode with the configured appKey. There is no
                // separate load call, so readiness is taken only from onOfferwallAvailable below.
                AdManager.setOfferwallListener(offerwallListener);
                AdManager.init(this, appKey, AdManager.AdType.OFFERWALL);
                // onOfferwallAvailable marks this network as ready when available and otherwise
                // advances the chain like the two failures; onOfferwallClosed leaves for
                // StartActivity. onOfferwallAdCredited returns true.
                AdManager.setOfferwallListener(new OfferwallListener() {

                    @Override
                    public void onOfferwallAvailable(boolean available) {
                        if (available) {
                            loadedAdType = 3;
                        } else if (adIndex < adNetworkCount) {
                            adIndex++;
                            loadAdAfterFailure(SplashActivity.this);
                        }
                    }

                    @Override
                    public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
                        return true;
                    }

                    @Override
                    public void onGetOfferwallCreditsFailed(AdErrorInfo error) {
                        // A failed credits query moves the chain on, the same as a failed show.
                        if (adIndex < adNetworkCount) {
                            adIndex++;
                            loadAdAfterFailure(SplashActivity.this);
                        }
                    }

                    @Override
                    public void onOfferwallShowFailed(AdErrorInfo error) {
                        if (adIndex < adNetworkCount) {
                            adIndex++;
                            loadAdAfterFailure(SplashActivity.this);
                        }
                    }

                    @Override
                    public void onOfferwallOpened() {
                    }

                    @Override
                    public void onOfferwallClosed() {
                        Intent i = new Intent(getApplicationContext(), StartActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    }
                });
            } else if (adNetworkOrder[adIndex] == 4) {
                // Unity is initialised with a listener rather than loaded per ad, and its
                // callbacks live in SplashUnityAdsListener. The last argument is the test-mode
                // flag, false here.
                SplashUnityAdsListener splashUnityAdsListener = new SplashUnityAdsListener();
                UnityAds.initialize(this, unityGameId, splashUnityAdsListener, false);
            } else if (adNetworkOrder[adIndex] == 5) {
                // The ad is kept in a field so the 10-second step can call isAdLoaded() and
                // showAd() on it.
                appnextInterstitial = new Interstitial(SplashActivity.this, appnextId);
                appnextInterstitial.loadAd();
                appnextInterstitial.setOnAdLoadedCallback(new OnAdLoaded() {
                    @Override
                    public void adLoaded(String placementId, AppnextAdCreativeType appnextAdCreativeType) {
                        // Code 5; the placement id and creative type passed to the callback are
                        // not used.
                        loadedAdType = 5;
                    }
                });
                appnextInterstitial.setOnAdOpenedCallback(new OnAdOpened() {
                    @Override
                    public void adOpened() {
                    }
                });
                appnextInterstitial.setOnAdClickedCallback(new OnAdClicked() {
                    @Override
                    public void adClicked() {
                    }
                });
                appnextInterstitial.setOnAdClosedCallback(new OnAdClosed() {
                    @Override
                    public void onAdClosed() {
                        Intent i = new Intent(getApplicationContext(), StartActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    }
                });
                appnextInterstitial.setOnAdErrorCallback(new OnAdError() {
                    @Override
                    public void adError(String error) {
                        if (adIndex < adNetworkCount) {
                            adIndex++;
                            loadAdAfterFailure(SplashActivity.this);
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected.
     * getActiveNetworkInfo returns null when there is no default network, which gives false.
     */
    private boolean hasNetworkConnection() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        boolean isConnected = false;
        if (networkInfo != null) {
            if (networkInfo.isConnected()) {
                isConnected = true;
            }
        }
        return isConnected;
    }

    /**
     * Sends one Volley GET to the URL returned by the native method. Nothing waits on it, so the
     * 7-second step judges whether the response came in time by checking whether
     * adNetworkOrderText is still null.
     */
    public void fetchRemoteConfig() {
        String url = stringFromJNI();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Each element of the array is read in turn and overwrites the same fields, so
                    // with several elements the last one wins. A missing key or wrong type throws
                    // JSONException, which skips the rest of the handler, including that element's
                    // commit.
                    JSONArray jsonArray = response.getJSONArray("Eid_Mubarak_Photo_Frame");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        onesignalId = obj.getString("onesignal");
                        appKey = obj.getString("appkey");
                        nativeAdmobId = obj.getString("native_admob");
                        interAdmobId = obj.getString("inter_admob");
                        nativeFbAdsId = obj.getString("native_fbads");
                        interFbAdsId = obj.getString("inter_fbads");
                        appnextId = obj.getString("appnext_id");
                        unityGameId = obj.getString("unity_id");
                        unityPlacementId = obj.getString("placementidunity");
                        // adsdata is read only so it can be copied to preferences.
                        String adsData = obj.getString("adsdata");
                        newAppFlag = obj.getString("newappflag");
                        newAppLink = obj.getString("newapplink");
                        // These visibility, link, image and title values are kept only as locals
                        // and are written to preferences below.
                        String app_activity_visibility = obj.getString("app_activity_visibility");
                        String qureka_top_visibility = obj.getString("qureka_top_visibility");
                        String qureka_link = obj.getString("qureka_link");
                        String qureka_image_one = obj.getString("qureka_image_one");
                        String qureka_image_two = obj.getString("qureka_image_two");
                        String qureka_image_three = obj.getString("qureka_image_three");
                        String qureka_image_four = obj.getString("qureka_image_four");
                        String qureka_image_five = obj.getString("qureka_image_five");

                        String qureka_title_one = obj.getString("qureka_title_one");
                        String qureka_title_two = obj.getString("qureka_title_two");
                        String qureka_title_three = obj.getString("qureka_title_three");
                        String qureka_title_four = obj.getString("qureka_title_four");
                        String qureka_title_five = obj.getString("qureka_title_five");

                        // The splash order alone is kept in fields for this screen; unlike the
                        // other orders, it is not written to preferences.
                        JSONArray adnetwork_splash_arr = obj.getJSONArray("adnetwork_splash");
                        adNetworkOrderBuilder = new StringBuilder();
                        // Builds a comma-terminated list, so [2,0,1] becomes "2,0,1,". getInt
                        // throws on an entry that is not a number, which abandons the element.
                        for (loopIndex = 0; loopIndex < adnetwork_splash_arr.length(); loopIndex++) {
                            adNetworkOrderBuilder.append(adnetwork_splash_arr.getInt(loopIndex)).append(",");
                        }
                        adNetworkOrderText = adNetworkOrderBuilder.toString();
                        // Set from the same array as the text, so the 7-second tokenizer finds
                        // exactly adNetworkCount tokens.
                        adNetworkCount = adnetwork_splash_arr.length();

                        // The remaining order lists are built the same way and only saved, each as
                        // a text and count pair.
                        JSONArray adnetwork_skip_arr = obj.getJSONArray("adnetwork_skip");
                        StringBuilder adnetwork_skip_builder = new StringBuilder();
                        for (loopIndex = 0; loopIndex < adnetwork_skip_arr.length(); loopIndex++) {
                            adnetwork_skip_builder.append(adnetwork_skip_arr.getInt(loopIndex));
                            adnetwork_skip_builder.append(",");
                        }

                        JSONArray adnetwork_start_arr = obj.getJSONArray("adnetwork_start");
                        StringBuilder adnetwork_start_builder = new StringBuilder();
                        for (loopIndex = 0; loopIndex < adnetwork_start_arr.length(); loopIndex++) {
                            adnetwork_start_builder.append(adnetwork_start_arr.getInt(loopIndex));
                            adnetwork_start_builder.append(",");
                        }

                        JSONArray adnetwork_main_arr = obj.getJSONArray("adnetwork_main");
                        StringBuilder adnetwork_main_builder = new StringBuilder();
                        for (loopIndex = 0; loopIndex < adnetwork_main_arr.length(); loopIndex++) {
                            adnetwork_main_builder.append(adnetwork_main_arr.getInt(loopIndex));
                            adnetwork_main_builder.append(",");
                        }

                        JSONArray adnetwork_edit_arr = obj.getJSONArray("adnetwork_edit");
                        StringBuilder adnetwork_edit_builder = new StringBuilder();
                        for (loopIndex = 0; loopIndex < adnetwork_edit_arr.length(); loopIndex++) {
                            adnetwork_edit_builder.append(adnetwork_edit_arr.getInt(loopIndex));
                            adnetwork_edit_builder.append(",");
                        }

                        JSONArray adnetwork_final_arr = obj.getJSONArray("adnetwork_final");
                        StringBuilder adnetwork_final_builder = new StringBuilder();
                        for (loopIndex = 0; loopIndex < adnetwork_final_arr.length(); loopIndex++) {
                            adnetwork_final_builder.append(adnetwork_final_arr.getInt(loopIndex));
                            adnetwork_final_builder.append(",");
                        }

                        JSONArray adnetwork_crop_arr = obj.getJSONArray("adnetwork_crop");
                        StringBuilder adnetwork_crop_builder = new StringBuilder();
                        for (loopIndex = 0; loopIndex < adnetwork_crop_arr.length(); loopIndex++) {
                            adnetwork_crop_builder.append(adnetwork_crop_arr.getInt(loopIndex));
                            adnetwork_crop_builder.append(",");
                        }

                        JSONArray banner_priority_arr = obj.getJSONArray("banner_priority");
                        StringBuilder banner_priority_builder = new StringBuilder();
                        for (loopIndex = 0; loopIndex < banner_priority_arr.length(); loopIndex++) {
                            banner_priority_builder.append(banner_priority_arr.getInt(loopIndex));
                            banner_priority_builder.append(",");
                        }

                        // Each list is saved as its comma-terminated text under a str_ key and its
                        // element count under a len_ key, so it can be split back the same way the
                        // 7-second step splits the splash order.
                        getPrefsEditor(SplashActivity.this).putString("str_adnetwork_skip", adnetwork_skip_builder.toString());
                        getPrefsEditor(SplashActivity.this).putInt("len_adnetwork_skip", adnetwork_skip_arr.length());
                        getPrefsEditor(SplashActivity.this).putString("str_adnetwork_start", adnetwork_start_builder.toString());
                        getPrefsEditor(SplashActivity.this).putInt("len_adnetwork_start", adnetwork_start_arr.length());
                        getPrefsEditor(SplashActivity.this).putString("str_adnetwork_main", adnetwork_main_builder.toString());
                        getPrefsEditor(SplashActivity.this).putInt("len_adnetwork_main", adnetwork_main_arr.length());
                        getPrefsEditor(SplashActivity.this).putString("str_adnetwork_edit", adnetwork_edit_builder.toString());
                        getPrefsEditor(SplashActivity.this).putInt("len_adnetwork_edit", adnetwork_edit_arr.length());
                        getPrefsEditor(SplashActivity.this).putString("str_adnetwork_final", adnetwork_final_builder.toString());
                        getPrefsEditor(SplashActivity.this).putInt("len_adnetwork_final", adnetwork_final_arr.length());
                        getPrefsEditor(SplashActivity.this).putString("str_adnetwork_crop", adnetwork_crop_builder.toString());
                        getPrefsEditor(SplashActivity.this).putInt("len_adnetwork_crop", adnetwork_crop_arr.length());
                        getPrefsEditor(SplashActivity.this).putString("str_banner_priority", banner_priority_builder.toString());
                        getPrefsEditor(SplashActivity.this).putInt("len_banner_priority", banner_priority_arr.length());

                        // Ids and display values are saved under the same key names they have in
                        // the JSON.
                        getPrefsEditor(SplashActivity.this).putString("onesignal", onesignalId);
                        getPrefsEditor(SplashActivity.this).putString("appnext_id", appnextId);
                        getPrefsEditor(SplashActivity.this).putString("unity_id", unityGameId);
                        getPrefsEditor(SplashActivity.this).putString("placementidunity", unityPlacementId);
                        getPrefsEditor(SplashActivity.this).putString("inter_admob", interAdmobId);
                        getPrefsEditor(SplashActivity.this).putString("native_admob", nativeAdmobId);
                        getPrefsEditor(SplashActivity.this).putString("native_fbads", nativeFbAdsId);
                        getPrefsEditor(SplashActivity.this).putString("inter_fbads", interFbAdsId);
                        getPrefsEditor(SplashActivity.this).putString("adsdata", adsData);
                        getPrefsEditor(SplashActivity.this).putString("appkey", appKey);
                        getPrefsEditor(SplashActivity.this).putString("app_activity_visibility", app_activity_visibility);
                        getPrefsEditor(SplashActivity.this).putString("qureka_top_visibility", qureka_top_visibility);
                        getPrefsEditor(SplashActivity.this).putString("qureka_link", qureka_link);
                        getPrefsEditor(SplashActivity.this).putString("qureka_image_one", qureka_image_one);
                        getPrefsEditor(SplashActivity.this).putString("qureka_image_two", qureka_image_two);
                        getPrefsEditor(SplashActivity.this).putString("qureka_image_three", qureka_image_three);
                        getPrefsEditor(SplashActivity.this).putString("qureka_image_four", qureka_image_four);
                        getPrefsEditor(SplashActivity.this).putString("qureka_image_five", qureka_image_five);
                        getPrefsEditor(SplashActivity.this).putString("qureka_title_one", qureka_title_one);
                        getPrefsEditor(SplashActivity.this).putString("qureka_title_two", qureka_title_two);
                        getPrefsEditor(SplashActivity.this).putString("qureka_title_three", qureka_title_three);
                        getPrefsEditor(SplashActivity.this).putString("qureka_title_four", qureka_title_four);
                        getPrefsEditor(SplashActivity.this).putString("qureka_title_five", qureka_title_five);
                        // commit() writes synchronously on the main thread and runs once for each
                        // array element.
                        getPrefsEditor(SplashActivity.this).commit();

                    }

                } catch (JSONException e) {
                    // Parse errors are only logged. Fields set before the failing key keep their
                    // new values, and nothing from that element reaches preferences; earlier
                    // elements are already committed.
                    e.printStackTrace();
                }
            }


        }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request is only logged. adNetworkOrderText stays null, so the 7-second
                // step returns early, and with loadedAdType still 7 the 10-second step goes
                // straight to StartActivity.
                error.printStackTrace();

            }
        });
        // requestQueue must already exist here, which is why onCreate creates it before calling
        // this method.
        requestQueue.add(jsonObjReq);
    }

    /**
     * Blocking prompt shown instead of an ad when newappflag is "1". The dialog cannot be
     * cancelled, so the button is the only way out: it opens newAppLink with ACTION_VIEW and
     * closes every activity in the task with finishAffinity.
     */
    public void showUpdateDialog() {
        Dialog dialog = new Dialog(SplashActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.appnew_dialog);
        dialog.setCancelable(false);
        try {
            // getWindow() can return null, and the catch stops that case from crashing the prompt
            // before it is shown.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        Button btn = dialog.findViewById(R.id.okay);
        Animation scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scalview);
        btn.startAnimation(scaleAnimation);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(newAppLink));
                startActivity(browserIntent);
                dialog.dismiss();
                finishAffinity();
            }
        });
        dialog.show();
    }


    /**
     * Back on the splash screen closes the task and then ends the process, which also throws away
     * the timed steps still pending.
     */
    @Override
    public void onBackPressed() {
        finishAffinity();
        System.exit(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView is called.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_splash);
        // Kept for the Facebook and Unity calls that need an Activity.
        hostActivity = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // One editor is made here and reused by the config handler for as long as the activity
        // lives.
        prefsEditor = prefs.edit();
        gson = new Gson();
        // Created before fetchRemoteConfig, which adds its request to this queue.
        requestQueue = Volley.newRequestQueue(this);


        initViews();

        // The request runs in the background; the first timed step gives it up to 7 seconds before
        // the splash order is read.
        fetchRemoteConfig();


        // First timed step: 7 seconds after creation it parses the splash order and starts the
        // waterfall. Without a connection it does nothing, which leaves the 10-second step to send
        // the user to NoInternetActivity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isNetworkAvailable(SplashActivity.this)) {

                    // The remote config may not have arrived yet
                    if (adNetworkOrderText == null) {
                        return;
                    }
                    // Splits the comma-terminated order string. The loop count comes from
                    // adNetworkCount, which was set from the same array, so the number of tokens
                    // always matches; the array is sized to that count.
                    StringTokenizer st = new StringTokenizer(adNetworkOrderText, ",");
                    adNetworkOrder = new int[adNetworkCount];
                    for (int i = 0; i < adNetworkCount; i++) {
                        String number = st.nextToken();
                        adNetworkOrder[i] = Integer.parseInt(number);
                    }
                    // Starts at adIndex 0; for the text "4,0," with count 2, the array becomes
                    // {4,0} and Unity is tried first.
                    loadAdAfterFailure(SplashActivity.this);

                } else {
                    return;
                }
            }
        }, 7000);

        // Second timed step, 3 seconds after the first: it shows whatever has loaded by then or
        // else moves on. Connectivity is checked again here, so a connection lost between the two
        // steps also leads to NoInternetActivity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (isNetworkAvailable(SplashActivity.this)) {
                    // The update prompt takes priority over any loaded ad. "1".equals is
                    // null-safe, so if no config arrived the prompt is skipped.
                    if ("1".equals(newAppFlag)) {
                        showUpdateDialog();
                    } else {
                        // Each case checks its SDK's readiness again before showing, since
                        // loadedAdType only records the last loaded callback. When an ad is shown,
                        // its close callback opens StartActivity; otherwise the move happens here
                        // at once.
                        switch (loadedAdType) {
                            case 0:
                                if (getAdMobInterstitial(SplashActivity.this).isLoaded()) {
                                    getAdMobInterstitial(SplashActivity.this).show();
                                } else {
                                    Intent i = new Intent(getApplicationContext(), StartActivity.class);
                                    startActivity(i);
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                    finish();
                                }
                                break;
                            case 1:
                                if (getFbInterstitial(SplashActivity.this).isAdLoaded()) {
                                    getFbInterstitial(SplashActivity.this).show();
                                } else {
                                    Intent i = new Intent(getApplicationContext(), StartActivity.class);
                                    startActivity(i);
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                    finish();
                                }
                                break;
                            case 2:
                                if (AdManager.isInterstitialReady()) {
                                    // "Home_Screen" is the placement name passed to AdManager for
                                    // the show.
                                    AdManager.showInterstitial("Home_Screen");
                                } else {
                                    Intent i = new Intent(getApplicationContext(), StartActivity.class);
                                    startActivity(i);
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                    finish();

                                }
                                break;

                            case 3:
                                if (AdManager.isOfferwallAvailable()) {
                                    AdManager.showOfferwall("Home_Screen");
                                } else {
                                    Intent i = new Intent(getApplicationContext(), StartActivity.class);
                                    startActivity(i);
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                    finish();
                                }
                                break;
                            case 4:
                                // Readiness is checked against the configured placement id, and
                                // that placement is the one shown.
                                if (UnityAds.isReady(unityPlacementId)) {
                                    UnityAds.show(hostActivity, unityPlacementId);
                                } else {
                                    Intent i = new Intent(getApplicationContext(), StartActivity.class);
                                    startActivity(i);
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                    finish();
                                }
                                break;
                            case 5:
                                if (appnextInterstitial.isAdLoaded()) {
                                    appnextInterstitial.showAd();
                                } else {
                                    Intent i = new Intent(getApplicationContext(), StartActivity.class);
                                    startActivity(i);
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                    finish();
                                }
                                break;

                            // Reached with the initial value 7 when no network reported a loaded
                            // ad.
                            default:
                                Intent i = new Intent(getApplicationContext(), StartActivity.class);
                                startActivity(i);
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                finish();
                                break;

                        }
                    }

                } else {
                    Intent i = new Intent(getApplicationContext(), NoInternetActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();

                }
            }
        }, 10000);
        // SDK initialisation runs on the main thread right after both steps are posted, so it is
        // issued before either delayed step fires; the completion status is ignored.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {

            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }


        });

        AudienceNetworkAds.initialize(this);

        Appnext.init(this);
        // Set here in onCreate, so it reaches AdManager before any AdManager.init call, since
        // those happen only inside the waterfall from 7 seconds on.
        AdManager.setMetaData("Facebook_IS_CacheFlag", "ALL");

    }


    /**
     * A native method that is implemented by the 'native-lib' native library,
     * which is packaged with this application.
     */
    public native String stringFromJNI();

    /**
     * Unity callbacks for code 4, created per attempt by loadCurrentAd; as an inner class it
     * updates the outer activity's fields directly. Ready sets loadedAdType to 4 whatever
     * placement it reports, finishing an ad opens StartActivity whatever the finish state, and an
     * error advances the waterfall like the other networks.
     */
    public class SplashUnityAdsListener implements IUnityAdsListener {

        private SplashUnityAdsListener() {
        }

        @Override
        public void onUnityAdsReady(String zoneId) {
            // The zoneId is not compared with unityPlacementId; the 10-second step checks that
            // placement separately before showing.
            loadedAdType = 4;
        }

        @Override
        public void onUnityAdsStart(String zoneId) {

        }

        @Override
        public void onUnityAdsFinish(String zoneId, UnityAds.FinishState finishState) {
            Intent i = new Intent(getApplicationContext(), StartActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            if (adIndex < adNetworkCount) {
                adIndex++;
                loadAdAfterFailure(SplashActivity.this);
            }
        }
    }

}
