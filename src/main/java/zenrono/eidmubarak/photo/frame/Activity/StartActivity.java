/*
 * Runs a start screen that tries to have one full-screen ad ready before moving on to
 * MainActivity, and can also show a promo slider and an app grid. onCreate first reads every
 * setting from the default SharedPreferences in readRemoteConfig. It then starts loadInterstitial,
 * which walks adNetworkOrder one network at a time, advances adNetworkIndex only when a network
 * reports a failure, and records the network that reported a load in loadedAdType. When enabled,
 * fetchAppData downloads a JSON list into a four-column grid. The start button shows the ad that
 * loadedAdType names, and that ad's close callback, or a failed readiness check, starts
 * MainActivity and finishes this screen.
 */
package zenrono.eidmubarak.photo.frame.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.base.Appnext;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.daimajia.slider.library.SliderLayout;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zenrono.eidmubarak.photo.frame.R;
import vellelia.eidmubarak.photo.frame.ZenroNo.AdErrorInfo;
import vellelia.eidmubarak.photo.frame.ZenroNo.AdSdkConfig;
import vellelia.eidmubarak.photo.frame.ZenroNo.AdManager;
import vellelia.eidmubarak.photo.frame.ZenroNo.OfferwallListener;
import androidx.browser.customtabs.CustomTabsIntent;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import vellelia.eidmubarak.photo.frame.ZenroNo.AppAdapter;
import vellelia.eidmubarak.photo.frame.ZenroNo.AppItem;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.android.volley.VolleyError;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import vellelia.eidmubarak.photo.frame.ZenroNo.InterstitialListener;
import com.android.volley.DefaultRetryPolicy;

/**
 * Acts as its own click listener for the start button. Each exit forward, whether an ad close, an
 * ad finish, a not-ready case or no loaded ad, starts MainActivity with a fade and then calls
 * finish, so this screen is removed from the back stack.
 */
public class StartActivity extends AppCompatActivity implements View.OnClickListener {

    public RelativeLayout coordinatorLayout;
    public ImageView startButton;
    public Activity activity;
    private SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    private InterstitialAd fbInterstitial;
    /**
     * Filled from preferences in readRemoteConfig and read later by onCreate, loadInterstitial,
     * fetchAppData and onClick. Keys that are missing read as the empty default.
     */
    public String adActivityVisibility, cardPosition, qurekaImages, adsData,
            qurekaTopVisibility, qurekaCardVisibility, qurekaLink, qurekaImageOne, qurekaTitleOne,
            qurekaImageTwo, qurekaTitleTwo, qurekaImageThree, qurekaTitleThree,
            qurekaImageFour, qurekaTitleFour, qurekaImageFive, qurekaTitleFive,
            adMobInterId, fbInterId,
            ironSourceAppKey, appnextId, oneSignalId;
    private String adNetworkSkip, unityPlacementId, unityGameId;
    /**
     * Element counts that pair with the comma-separated strings adNetworkSkip, cardPosition and
     * qurekaImages. Each count bounds its parsing loop.
     */
    public int adNetworkCount, cardPositionCount, imageCount;

    private final String TAG = StartActivity.class.getSimpleName();

    public InterstitialListener adListener;
    private OfferwallListener offerwallListener;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    public Interstitial appnextInterstitial;

    /**
     * Grid that fetchAppData fills with one cell per entry of the downloaded "app_data" array.
     */
    public RecyclerView appRecycler;
    public ArrayList<AppItem> appItems;
    public ArrayList<String> qurekaImageUrls;
    public AppItem currentItem;
    public AppAdapter appAdapter;

    /**
     * Maps each promo title to its image URL to build the slider. Because titles are the keys,
     * equal titles collapse into one slide.
     */
    public HashMap<String, String> sliderImages;
    public SliderLayout sliderLayout;
    /**
     * Shown only when qurekaTopVisibility is "visible"; it holds the slider.
     */
    public CardView qurekaAdCard;
    // networks to try in order; loadedAdType is the one whose interstitial has loaded (7 = none yet)
    public int[] adNetworkOrder = new int[10], cardPositions = new int[20];
    /**
     * adNetworkIndex is the position in adNetworkOrder that is loading now. It only grows, one
     * step per reported failure.
     */
    public int adNetworkIndex = 0, loadedAdType = 7, adRetryCount = 0;
    private RequestQueue requestQueue;
    /**
     * Created in onCreate.
     */
    public Gson gson;
    public ArrayList<AppItem> appEntries;

    @Override
    public void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        // A window feature has to be requested before setContentView, or the framework throws, so
        // this order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);
        activity = this;

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A single editor shared with fetchAppData, which stages the raw response in it and
        // commits it there.
        prefsEditor = prefs.edit();
        qurekaImageUrls = new ArrayList<>();

        bindViews();
        // readRemoteConfig must run before loadInterstitial and fetchAppData, because both read
        // the fields it fills: the network order and count, the ad ids, the visibility flag and
        // the data URL.
        readRemoteConfig();
        loadInterstitial();
        fetchAppData();
        gson = new Gson();
        AdSdkConfig.setLogLevel(AdSdkConfig.LogLevel.VERBOSE, AdSdkConfig.LogLevel.NONE);
        AdSdkConfig.initWithContext(this);
        // Uses the id read from the "onesignal" key, so this call also depends on readRemoteConfig
        // having run.
        AdSdkConfig.setAppId(oneSignalId);
        qurekaAdCard = findViewById(R.id.qurekaadview);
        sliderLayout = findViewById(R.id.slider);
        // Only the exact string "visible" shows the promo card. Any other stored value, including
        // a missing key, hides it.
        if (qurekaTopVisibility.equals("visible")) {
            qurekaAdCard.setVisibility(View.VISIBLE);
            sliderImages = new HashMap<>();
            sliderImages.put(qurekaTitleOne, qurekaImageOne);
            sliderImages.put(qurekaTitleTwo, qurekaImageTwo);
            sliderImages.put(qurekaTitleThree, qurekaImageThree);
            sliderImages.put(qurekaTitleFour, qurekaImageFour);
            sliderImages.put(qurekaTitleFive, qurekaImageFive);
            // Keys come out in HashMap order, so the slides need not follow the one-to-five order
            // of the puts.
            for (String name : sliderImages.keySet()) {
                final TextSliderView textSliderView = new TextSliderView(this);
                // Every slide opens the same qurekaLink when tapped; the title and image differ
                // per slide, but the target does not.
                textSliderView.description(name).image(sliderImages.get(name)).setScaleType(BaseSliderView.ScaleType.Fit).setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @SuppressLint("ResourceType")
                    @Override
                    public void onSliderClick(BaseSliderView slider) {
                        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                        // The color resource is read as text so that Color.parseColor can parse
                        // it. The annotation silences the lint check about that resource type.
                        builder.setToolbarColor(Color.parseColor(getString(R.color.colorPrimary))).setShowTitle(true);
                        CustomTabsIntent customTabsIntent = builder.build();
                        // Pins the Custom Tab to the Chrome package instead of letting the system
                        // choose a browser.
                        customTabsIntent.intent.setPackage("com.android.chrome");
                        customTabsIntent.launchUrl(activity, Uri.parse(qurekaLink));
                    }
                });
                textSliderView.bundle(new Bundle());
                // Attaches the slide's title to its bundle under "extra".
                textSliderView.getBundle().putString("extra", name);
                sliderLayout.addSlider(textSliderView);
            }
            sliderLayout.setPresetTransformer(SliderLayout.Transformer.DepthPage);
            sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            sliderLayout.setCustomAnimation(new DescriptionAnimation());
            // Sets the auto-cycle interval of the slider to 3000 ms.
            sliderLayout.setDuration(3000);
        } else {
            qurekaAdCard.setVisibility(View.GONE);
        }
        // These SDK setups run after loadInterstitial has already started loading the first
        // network in the order.
        AudienceNetworkAds.initialize(this);
        Appnext.init(this);
        AdManager.setMetaData("Facebook_IS_CacheFlag", "ALL");
    }

    /**
     * Binds the views used by onClick and fetchAppData and routes start-button taps to this
     * activity's onClick.
     */
    private void bindViews() {
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        startButton = findViewById(R.id.btn_start);
        appRecycler = findViewById(R.id.app_recycler);
        startButton.setOnClickListener(this);
    }

    private void readRemoteConfig() {
        oneSignalId = prefs.getString("onesignal", "");

        adNetworkSkip = prefs.getString("str_adnetwork_skip", "");
        // adNetworkCount is stored apart from the list and caps both the parsing loop and the
        // fallback chain in loadInterstitial. If it is larger than the number of comma-separated
        // tokens, nextToken throws. adNetworkOrder is sized to it.
        adNetworkCount = prefs.getInt("len_adnetwork_skip", 0);

        // Gates fetchAppData; any value other than "visible" skips the download.
        adActivityVisibility = prefs.getString("app_activity_visibility", "");

        cardPosition = prefs.getString("str_qureka_card_position", "");
        cardPositionCount = prefs.getInt("len_qureka_card_position", 0);

        qurekaImages = prefs.getString("str_qureka_image", "");
        imageCount = prefs.getInt("len_qureka_image", 0);

        // URL that fetchAppData sends its GET request to.
        adsData = prefs.getString("adsdata", "");
        StringTokenizer st ;
        st = new StringTokenizer(adNetworkSkip, ",");
        adNetworkOrder = new int[adNetworkCount];
        for (int i = 0; i < adNetworkCount; i++) {
            // A token that is not an integer makes parseInt throw NumberFormatException, which is
            // not caught here or in onCreate.
            adNetworkOrder[i] = Integer.parseInt(st.nextToken());
        }

        // cardPositions keeps its fixed length of 20, so cardPositionCount must be at most 20 as
        // well as no more than the number of tokens.
        st = new StringTokenizer(cardPosition, ",");
        for(int i=0;i<cardPositionCount;i++){
            cardPositions[i] = Integer.parseInt(st.nextToken());
        }

        st = new StringTokenizer(qurekaImages,",");
        for(int i=0;i<imageCount;i++){
            // Image URLs are added in stored order, and imageCount caps how many are taken.
            qurekaImageUrls.add(st.nextToken());
        }

        adMobInterId = prefs.getString("inter_admob", "");
        fbInterId = prefs.getString("inter_fbads", "");
        ironSourceAppKey = prefs.getString("appkey", "");
        appnextId = prefs.getString("appnext_id", "");
        unityGameId = prefs.getString("unity_id", "");
        unityPlacementId = prefs.getString("placementidunity", "");
        qurekaTopVisibility = prefs.getString("qureka_top_visibility", "");
        qurekaCardVisibility = prefs.getString("qureka_card_visibility", "");
        qurekaLink = prefs.getString("qureka_link", "");
        qurekaImageOne = prefs.getString("qureka_image_one", "");
        qurekaImageTwo = prefs.getString("qureka_image_two", "");
        qurekaImageThree = prefs.getString("qureka_image_three", "");
        qurekaImageFour = prefs.getString("qureka_image_four", "");
        qurekaImageFive = prefs.getString("qureka_image_five", "");
        qurekaTitleOne = prefs.getString("qureka_title_one", "");
        qurekaTitleTwo = prefs.getString("qureka_title_two", "");
        qurekaTitleThree = prefs.getString("qureka_title_three", "");
        qurekaTitleFour = prefs.getString("qureka_title_four", "");
        qurekaTitleFive = prefs.getString("qureka_title_five", "");
    }

    // Loads the interstitial of the current network; on failure the next network in the order is tried.
    private void loadInterstitial() {
        // With a count of 0, or once every network has failed, nothing loads and loadedAdType
        // stays 7, so onClick goes straight to MainActivity.
        if (adNetworkIndex < adNetworkCount) {
            // Codes 0 to 5 select AdMob, Facebook Audience Network, the AdManager interstitial,
            // the AdManager offerwall, Unity Ads and Appnext. A code outside that range matches no
            // branch, so nothing loads and nothing advances the chain. Example with order {1, 0}
            // and count 2: Facebook loads at index 0, its onError moves to index 1, AdMob then
            // fails, the index reaches 2 and the recursion stops, leaving loadedAdType at 7.
            if (adNetworkOrder[adNetworkIndex] == 0) {
                // A new AdMob interstitial object is built on each visit to this branch.
                adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
                adMobInterstitial.setAdUnitId(adMobInterId);
                AdRequest adRequest = new AdRequest.Builder().build();
                adMobInterstitial.loadAd(adRequest);
                adMobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // Every failure callback below follows this same pattern: step the index,
                        // then call this method again. The guard checked the old index, so the
                        // recursive call hits its own check at the top of loadInterstitial and
                        // stops when the list is used up.
                        if (adNetworkIndex < adNetworkCount) {
                            adNetworkIndex += 1;
                            loadInterstitial();
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        // Records AdMob as the network for onClick to show. No further network is
                        // tried after this.
                        loadedAdType = 0;
                    }

                    @Override
                    public void onAdLeftApplication() { }
                    @Override
                    public void onAdOpened() { }
                    @Override
                    public void onAdClicked() { }
                });
            } else if (adNetworkOrder[adNetworkIndex] == 1) {
                // Reuses fbInterId read in readRemoteConfig; each visit to this branch builds a
                // new Facebook interstitial.
                fbInterstitial = new InterstitialAd(activity, fbInterId);
                InterstitialAdListener adListener = new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError error) {
                        if (adNetworkIndex < adNetworkCount) {
                            adNetworkIndex += 1;
                            loadInterstitial();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        loadedAdType = 1;
                    }

                    @Override
                    public void onAdClicked(Ad ad) { }
                    @Override
                    public void onLoggingImpression(Ad ad) { }
                    @Override
                    public void onInterstitialDisplayed(Ad ad) { }
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    }
                };
                // The listener is attached through the load config built for this same ad object,
                // so its callbacks refer to this load.
                fbInterstitial.loadAd(fbInterstitial.buildLoadAdConfig().withAdListener(adListener).build());
            } else if (adNetworkOrder[adNetworkIndex] == 2) {
                // This registers the field adListener; it is replaced after the load by the local
                // listener, which is the one whose callbacks drive the chain.
                AdManager.setInterstitialListener(adListener);
                AdManager.init(this, ironSourceAppKey, AdManager.AdType.INTERSTITIAL);
                AdManager.loadInterstitial();
                InterstitialListener interstitialListener = new InterstitialListener() {
                    @Override
                    public void onInterstitialAdReady() {
                        // Marks the AdManager interstitial as ready; onClick still asks
                        // AdManager.isInterstitialReady before showing it.
                        loadedAdType = 2;
                    }

                    @Override
                    public void onInterstitialAdShowFailed(AdErrorInfo adErrorInfo) {
                        if(adNetworkIndex < adNetworkCount) {
                            adNetworkIndex += 1;
                            loadInterstitial();
                        }
                    }

                    @Override
                    public void onInterstitialAdShowSucceeded() {

                    }

                    @Override
                    public void onInterstitialAdClicked() {

                    }

                    @Override
                    public void onInterstitialAdOpened() {

                    }

                    @Override
                    public void onInterstitialAdClosed() {
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    }

                    @Override
                    public void onInterstitialAdLoadFailed(AdErrorInfo adErrorInfo) {
                        if(adNetworkIndex < adNetworkCount) {
                            adNetworkIndex += 1;
                            loadInterstitial();
                        }
                    }
                };
                AdManager.setInterstitialListener(interstitialListener);
            } else if (adNetworkOrder[adNetworkIndex] == 3) {
                // This registers the field offerwallListener, which is different from the local of
                // the same name declared below; the call after it registers the local one.
                AdManager.setOfferwallListener(offerwallListener);
                AdManager.init(this, ironSourceAppKey, AdManager.AdType.OFFERWALL);
                OfferwallListener offerwallListener = new OfferwallListener() {
                    @Override
                    public void onOfferwallAvailable(boolean available) {
                        // An available offerwall becomes the network to show; an unavailable one
                        // moves on to the next network.
                        if (available) {
                            loadedAdType = 3;
                        } else if (adNetworkIndex < adNetworkCount) {
                            adNetworkIndex += 1;
                            loadInterstitial();
                        }
                    }

                    @Override
                    public void onOfferwallOpened() {

                    }

                    @Override
                    public void onGetOfferwallCreditsFailed(AdErrorInfo adErrorInfo) {
                        if(adNetworkIndex < adNetworkCount) {
                            adNetworkIndex += 1;
                            loadInterstitial();
                        }
                    }

                    @Override
                    public void onOfferwallClosed() {
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    }

                    @Override
                    public void onOfferwallShowFailed(AdErrorInfo adErrorInfo) {
                        if(adNetworkIndex < adNetworkCount) {
                            adNetworkIndex += 1;
                            loadInterstitial();
                        }
                    }

                    @Override
                    public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
                        return true;
                    }
                };
                AdManager.setOfferwallListener(offerwallListener);
            } else if (adNetworkOrder[adNetworkIndex] == 4) {
                // The Unity branch has no per-load callback here. UnityAdsListener handles errors
                // and finishing, and onClick checks readiness for unityPlacementId directly.
                // onUnityAdsReady sets loadedAdType to 4.
                UnityAds.addListener(new UnityAdsListener());
                // The third argument, false, keeps the Unity Ads SDK out of test mode.
                UnityAds.initialize(this, unityGameId, false);
            } else if (adNetworkOrder[adNetworkIndex] == 5) {
                // loadAd starts before the callbacks below are set; loadedAdType changes only when
                // the loaded callback fires.
                appnextInterstitial = new Interstitial(this, appnextId);
                appnextInterstitial.loadAd();
                appnextInterstitial.setOnAdLoadedCallback(new OnAdLoaded() {
                    @Override
                    public void adLoaded(String bannerId, AppnextAdCreativeType creativeType) {
                        // Records Appnext as the network for onClick to show.
                        loadedAdType = 5;
                    }
                });
                appnextInterstitial.setOnAdOpenedCallback(new OnAdOpened() {
                    @Override
                    public void adOpened() { }
                });
                appnextInterstitial.setOnAdClickedCallback(new OnAdClicked() {
                    @Override
                    public void adClicked() { }
                });
                appnextInterstitial.setOnAdClosedCallback(new OnAdClosed() {
                    @Override
                    public void onAdClosed() {
                        // Closing the Appnext ad moves the user on to MainActivity.
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    }
                });
                appnextInterstitial.setOnAdErrorCallback(new OnAdError() {
                    @Override
                    public void adError(String error) {
                        if (adNetworkIndex < adNetworkCount) {
                            adNetworkIndex += 1;
                            loadInterstitial();
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds the app grid from a remote JSON document when adActivityVisibility is "visible";
     * otherwise it does nothing.
     */
    public void fetchAppData() {
        if(adActivityVisibility.equals("visible")) {
            // The response is expected as an object whose "app_data" array holds objects, each
            // with string fields "title", "image" and "link".
            StringRequest stringRequest = new StringRequest(Request.Method.GET, adsData, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // A new list is built on every response, so a repeated call replaces the
                        // grid rather than adding to it.
                        appItems = new ArrayList<>();
                        JSONObject jsonObject = new JSONObject(response);
                        // The raw response is staged under "response" but written only by the
                        // commit after the grid is set. A JSONException from a missing "app_data" array or a
                        // missing field skips that commit and leaves the grid unset.
                        prefsEditor.putString("response", response);
                        JSONArray jsonArray = jsonObject.getJSONArray("app_data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // A fresh AppItem is made for each array element, so the list holds
                            // separate objects even though the currentItem field is overwritten on
                            // each pass.
                            currentItem = new AppItem();
                            JSONObject object = jsonArray.getJSONObject(i);
                            String title = object.getString("title");
                            String image = object.getString("image");
                            String link = object.getString("link");
                            currentItem.setTitle(title);
                            currentItem.setImage(image);
                            currentItem.setLink(link);
                            appItems.add(currentItem);
                        }
                        appAdapter = new AppAdapter(activity, appItems);
                        // Four columns: for example, six entries lay out as one full row of four
                        // and a second row of two.
                        appRecycler.setLayoutManager(new GridLayoutManager(activity, 4));
                        appRecycler.setAdapter(appAdapter);
                        // commit writes the staged "response" string synchronously and only after
                        // the adapter is set.
                        prefsEditor.commit();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network errors are only printed; the grid stays without an adapter and the
                    // rest of the screen is unaffected.
                    error.printStackTrace();
                }
            });
            // A new request queue is created on every call.
            RequestQueue queue = Volley.newRequestQueue(this);
            // A timeout of 0 with the default retry count and backoff multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(stringRequest);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the start button is handled; other views that route here are ignored.
        if (v.getId() == R.id.btn_start) {
            // With no connection, no ad is shown and the user stays on this screen; the snackbar
            // is the only feedback.
            if (isNetworkConnected()) {
                // loadedAdType only records which network reported a load. Each case asks that
                // network again and, if it is not ready, starts MainActivity at once. When an ad
                // does show, the move to MainActivity waits for that network's close or finish
                // callback.
                switch (loadedAdType) {
                    case 0:
                        if (adMobInterstitial.isLoaded()) {
                            adMobInterstitial.show();
                        } else {
                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            finish();
                        }
                        break;
                    case 1:
                        if (fbInterstitial.isAdLoaded()) {
                            fbInterstitial.show();
                        } else {
                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            finish();
                        }
                        break;
                    case 2:
                        if (AdManager.isInterstitialReady()) {
                            AdManager.showInterstitial("Home_Screen");
                        } else {
                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            finish();
                        }
                        break;
                    case 3:
                        // Offerwall availability is checked again here because the value reported
                        // earlier in onOfferwallAvailable may have changed.
                        if(AdManager.isOfferwallAvailable()){
                            AdManager.showOfferwall("Home_Screen");
                        } else {
                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            finish();
                        }
                        break;
                    case 4:
                        // The placement that is checked for readiness is the one shown.
                        if (UnityAds.isReady(unityPlacementId)) {
                            UnityAds.show(activity, unityPlacementId);
                        } else {
                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            finish();
                        }
                        break;
                    case 5:
                        if (appnextInterstitial.isAdLoaded()) {
                            appnextInterstitial.showAd();
                        } else {
                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            finish();
                        }
                        break;
                    // Covers 7 (no network loaded) and any other value, going straight to
                    // MainActivity.
                    default:
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                }
            } else {
                // The snackbar is anchored to the root layout bound in bindViews.
                Snackbar.make(coordinatorLayout, "Please Check your Internet.!!", Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Back leads to BackActivity with a slide animation instead of closing the app, and this
     * screen is finished.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), BackActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        finish();
    }

    /**
     * getActiveNetworkInfo returns null when there is no active network, so the null check makes
     * the result false in that case.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    /**
     * Receives the callbacks registered in loadInterstitial's Unity branch. An error moves on to the next network, and
     * any finish state, including skipped, goes to MainActivity.
     */
    public class UnityAdsListener implements IUnityAdsListener {
        /**
         * Private constructor: only code inside StartActivity creates the listener, as the branch
         * for code 4 in loadInterstitial does.
         */
        private UnityAdsListener() { }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            // Uses the same guard and step as the other networks' failure callbacks, so a Unity
            // error moves the chain to the next network.
            if (adNetworkIndex < adNetworkCount) {
                adNetworkIndex += 1;
                loadInterstitial();
            }
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            // Runs for any finish state and any placement, so a Unity ad that is completed,
            // skipped or errored while showing always leads to MainActivity.
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }

        @Override
        public void onUnityAdsReady(String placementId) { loadedAdType = 4; }

        @Override
        public void onUnityAdsStart(String placementId) { }
    }
}
