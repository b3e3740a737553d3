/*
 * Lets the user pick one smiley from one of seven category grids and returns the category code and
 * the chosen grid position to the calling activity through a result intent. onCreate reads ad
 * settings and unit ids from the default shared preferences, then starts two priority chains. The
 * banner chain fills an on-screen ad slot, and the interstitial chain preloads a full-screen ad.
 * Each chain walks an int array of network codes, and a failure callback advances its index and
 * calls the loader again. When Done is pressed, the interstitial whose network last reported a
 * load is shown, and that ad's close callback finishes the screen with the result; with no ad
 * ready the screen finishes at once. getConfigData must run before either loader, because it sizes
 * the arrays and fills the ids they read.
 */
package zenrono.eidmubarak.photo.frame.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.base.Appnext;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.appnext.nativeads.MediaView;
import com.appnext.nativeads.NativeAdListener;
import com.appnext.nativeads.NativeAdRequest;
import com.appnext.nativeads.NativeAdView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import zenrono.eidmubarak.photo.frame.R;
import vellelia.eidmubarak.photo.frame.ZenroNo.AdErrorInfo;
import vellelia.eidmubarak.photo.frame.ZenroNo.AdManager;
import vellelia.eidmubarak.photo.frame.ZenroNo.OfferwallListener;
import vellelia.eidmubarak.photo.frame.ZenroNo.ToastUtils;
import vellelia.eidmubarak.photo.frame.ZenroNo.BannerListener;
import vellelia.eidmubarak.photo.frame.ZenroNo.ResourceData;
import vellelia.eidmubarak.photo.frame.ZenroNo.InterstitialListener;
import com.squareup.picasso.Picasso;
import vellelia.eidmubarak.photo.frame.ZenroNo.AdConstants;

/**
 * Implements View.OnClickListener so that the seven category buttons, Done and Back all go through
 * the single onClick dispatcher below.
 */
public class SmileyActivity extends AppCompatActivity  implements View.OnClickListener {

    /**
     * Holds the native ad layout inflated most recently. Both the Appnext loader and the Facebook
     * populate method reassign it.
     */
    private RelativeLayout nativeAdsLayout;
    private SharedPreferences mSharedPreferences;
    public SharedPreferences.Editor mEditor;
    public GridView smiley_gridView;
    /**
     * Category code "1" to "7", set by onClick and returned as the CATAGORY_NAME extra. It must
     * stay in step with the grid that is currently showing.
     */
    public String str_categoryId = "";
    public Activity activity;
    /**
     * Done only proceeds while this is true. It is set by a grid selection and cleared by a
     * category change or by tapping the selected row again.
     */
    public boolean check_selectedSmiley = false;
    public File smileyFile = null;

    public SmileyGridAdapter smileyAdapter;
    public ImageView btn_love,btn_birthday,btn_couples,btn_healthy,btn_foods,btn_egg,btn_emojis,btn_back,btn_done;
    /**
     * Selected grid position, where -1 means nothing is selected. The adapter compares it with
     * each row position to pick the selector or unselector background, and it is returned as
     * SELECT_SMILEY_POSITION.
     */
    private int selectedPos = -1;


    private UnifiedNativeAd nativeAd;
    private NativeAd fbNativeAd;
    public NativeAdLayout fbLayout;
    public LinearLayout nativeAdLayout;


    /**
     * Ad unit ids and the app key, all copied from shared preferences in getConfigData. A missing
     * key yields an empty string.
     */
    public String admob_native_id,admob_interstial_id,fbads_native_id,fbads_interstial_id,appKey;
    private String str_adnetwork,str_bannerpriority;
    /**
     * adtype_count and bannerpriority_count are the lengths of the two chains.
     * currrent_banner_type is the banner chain's index into bannerpriority and advances on a
     * banner load failure.
     */
    public int adtype_count,bannerpriority_count,currrent_banner_type=0;
    private InterstitialAd fbads_interstitials_ad;
    private com.google.android.gms.ads.InterstitialAd admob_interstitials;

    /**
     * These ten-slot arrays are replaced in getConfigData by arrays sized exactly to the
     * configured counts.
     */
    public int[] adtype = new int[10];
    public int[] bannerpriority = new int[10];
    /**
     * Starts at 7, which matches none of the cases 0 to 5 in onClick. Until some network reports a
     * load, Done therefore takes the default branch and finishes straight away.
     */
    public int lastloaded_intertialtype=7;
    /**
     * Index into adtype for the interstitial chain. Each failure callback increments it before
     * loadNextInterstitial is called again.
     */
    public int currentintertialtype=0;
    private String UnityGameID;
    private String placementidunity;
    public String appnexitsid;
    public Interstitial interstitial;

    public InterstitialListener myInterstitiallistener;
    private OfferwallListener myOfferwallListener;


    /**
     * The order of steps matters. The content view must be set before bindViews looks up views,
     * and preferences must be read by getConfigData before either ad chain indexes its arrays.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        mEditor = mSharedPreferences.edit();
        setContentView(R.layout.activity_smiley);
        activity = this;

        bindViews();
        getConfigData();
        // Code "1" pairs with ResourceData.loveSmileys, the grid installed below, which matches
        // what btn_love sets in onClick.
        str_categoryId="1";

        smileyAdapter = new SmileyGridAdapter(getApplicationContext(), ResourceData.loveSmileys);
        smiley_gridView.setAdapter(smileyAdapter);

        // Marks the tapped position as selected and checked. Unlike the row click handler in the
        // adapter, this path never clears a selection.
        smiley_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                check_selectedSmiley=true;
                setSelectedPosition(position);
                view.setBackgroundResource(R.drawable.smiley_selector);
                smiley_gridView.setItemChecked(position,true);
            }
        });


        // Starts the banner chain at index 0, with currrent_banner_type initially 0.
        loadNextBanner();


        // Starts the interstitial chain at index 0. Any result of this chain only lands in
        // lastloaded_intertialtype for onClick to read later.
        loadNextInterstitial();
         AudienceNetworkAds.initialize(this);
        Appnext.init(this);
        AdManager.setMetaData("Facebook_IS_CacheFlag", "ALL");

    }

    /**
     * Reapplies the fullscreen, hidden-navigation and sticky-immersive flags each time the window
     * regains focus, and only on API 23 (M) and above.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

    }


    /**
     * Inflates appnext_native_large into native_appnext_ad_container and loads an Appnext native
     * ad. The request uses the static-only caching policy, accepts all creative types, and asks
     * for short, low-quality video. On load, the CTA layout is shown and the media and ad views
     * are bound. On error, the CTA layout is hidden.
     */
    private void loadAppnextNativeAd() {

        com.appnext.nativeads.NativeAd nativead = new com.appnext.nativeads.NativeAd(getApplicationContext() , appnexitsid);
        nativead.setPrivacyPolicyColor(0);
        nativeAdLayout = findViewById(R.id.native_appnext_ad_container);
        nativeAdsLayout =
                (RelativeLayout)
                        LayoutInflater.from(this).inflate(R.layout.appnext_native_large, nativeAdLayout, false);
        // inflate was called with attachToRoot false, so the layout is attached to the container
        // explicitly here.
        nativeAdLayout.addView(nativeAdsLayout);

        NativeAdView na_view = nativeAdsLayout.findViewById(R.id.na_view);
        MediaView na_media = nativeAdsLayout.findViewById(R.id.na_media);


        // These two lookups search the whole activity layout rather than the inflated Appnext
        // layout.
        Button call_to_action = findViewById(R.id.install);

        RelativeLayout call_to_action_layout = findViewById(R.id.main_native_ad_call_to_action);

        ArrayList clickableViews = new ArrayList();

        clickableViews.add(call_to_action);
        clickableViews.add(na_media);



        // The listener is set before loadAd, so that its callbacks are in place when the request
        // completes.
        nativead.setAdListener(new NativeAdListener(){


            @Override
            public void onAdLoaded(com.appnext.nativeads.NativeAd nativeAd, AppnextAdCreativeType creativeType) {
                super.onAdLoaded(nativeAd, creativeType);
                // The CTA container is revealed only once an ad exists to fill it.
                call_to_action_layout.setVisibility(View.VISIBLE);
                nativeAd.setMediaView(na_media);
                nativeAd.registerClickableViews(na_view);
                nativeAd.setNativeAdView(na_view);

            }



            @Override
            public void adImpression(com.appnext.nativeads.NativeAd ad) {

                super.adImpression(ad);
            }

            @Override
            public void onAdClicked(com.appnext.nativeads.NativeAd ad) {
                super.onAdClicked(ad);
            }

            @Override
            public void onError(com.appnext.nativeads.NativeAd ad, AppnextError error) {
                super.onError(ad, error);
                // Hides the CTA container when no ad loaded. No other network is tried from here.
                call_to_action_layout.setVisibility(View.GONE);
            }




        });
        nativead.loadAd(new NativeAdRequest()
                .setCachingPolicy(NativeAdRequest.CachingPolicy.STATIC_ONLY)
                .setCreativeType(NativeAdRequest.CreativeType.ALL)
                .setVideoLength(NativeAdRequest.VideoLength.SHORT)
                .setVideoQuality(NativeAdRequest.VideoQuality.LOW));


    }


    /**
     * Dispatches on adtype[currentintertialtype]: 0 is AdMob, 1 is Audience Network, 2 is an
     * AdManager interstitial, 3 is an AdManager offerwall, 4 is Unity Ads and 5 is an Appnext
     * interstitial. Each success writes that code to lastloaded_intertialtype. Each failure
     * increments the index and re-enters this method. For example, with adtype {1,0,5} and count
     * 3: Facebook errors, the index becomes 1, AdMob loads, and lastloaded becomes 0. Codes
     * outside 0 to 5 match no branch, so nothing is loaded.
     */
    private void loadNextInterstitial()
    {
        // Guard that ends the fallback chain; without it a failure on the last entry would read
        // past the end of adtype.
        if(adtype_count>currentintertialtype)
        {
            if(adtype[currentintertialtype]==0)
            {
                // A new AdMob interstitial replaces the field on each visit. onClick reads it only
                // when lastloaded_intertialtype is 0, which only this listener sets.
                admob_interstitials = new com.google.android.gms.ads.InterstitialAd(this);
                admob_interstitials.setAdUnitId(admob_interstial_id);
                AdRequest adRequest = new AdRequest.Builder().build();
                admob_interstitials.loadAd(adRequest);

                admob_interstitials.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {

                        // Lets onClick's case 0 show this ad.
                        lastloaded_intertialtype=0;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // Advances to the next network code and retries through the same guard at
                        // the top of the method.
                        if(adtype_count>currentintertialtype){
                            currentintertialtype=currentintertialtype+1;
                            loadNextInterstitial();
                        }

                    }

                    @Override
                    public void onAdOpened() {


                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdClosed() {

                        // Closing the ad is what completes the screen. It builds the same result
                        // as Done's fallback branches, with category code and selected position,
                        // then fades and finishes. Every close callback and fallback repeats these
                        // extras, so renaming a key means changing all of them.
                        Intent in = new Intent();
                        in.putExtra("CATAGORY_NAME", str_categoryId);
                        in.putExtra("SELECT_SMILEY_POSITION", getSelectedPosition());
                        setResult(RESULT_OK, in);
                        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                        finish();
                    }

                    @Override
                    public void onAdClicked() {
                    }
                });
            }
            else if(adtype[currentintertialtype]==1)
            {


                // Instantiate an InterstitialAd object.
                fbads_interstitials_ad = new InterstitialAd(this, fbads_interstial_id);

// Create listeners for the Interstitial Ad
                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {


                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial ad displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                        Intent in = new Intent();
                        in.putExtra("CATAGORY_NAME", str_categoryId);
                        in.putExtra("SELECT_SMILEY_POSITION", getSelectedPosition());
                        setResult(RESULT_OK, in);
                        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                        finish();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Audience Network load errors advance the chain exactly as AdMob failures
                        // do.
                        if(adtype_count>currentintertialtype) {
                            currentintertialtype = currentintertialtype + 1;
                            loadNextInterstitial();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Lets onClick's case 1 show this ad.
                        lastloaded_intertialtype=1;

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                };

                fbads_interstitials_ad.loadAd(
                        fbads_interstitials_ad.buildLoadAdConfig()
                                .withAdListener(interstitialAdListener)
                                .build());

            }
            else if(adtype[currentintertialtype]==2)
            {

                //IS Interstitial ads

                AdManager.setInterstitialListener(myInterstitiallistener);
                // Initialises AdManager for the interstitial type with the app key, then requests
                // a load. The listener set next reports readiness, failure and close for it.
                AdManager.init(this, appKey,  AdManager.AdType.INTERSTITIAL);
                AdManager.loadInterstitial();

                AdManager.setInterstitialListener(new InterstitialListener() {
                    @Override
                    public void onInterstitialAdClicked() {
                    }

                    @Override
                    public void onInterstitialAdReady() {

                        // Lets onClick's case 2 show the ad through AdManager.showInterstitial.
                        lastloaded_intertialtype=2;

                    }

                    @Override
                    public void onInterstitialAdOpened() {
                    }

                    @Override
                    public void onInterstitialAdShowSucceeded() {

                    }

                    @Override
                    public void onInterstitialAdLoadFailed(AdErrorInfo adErrorInfo) {
                        // A load failure moves on to the next network in the chain.
                        if(adtype_count>currentintertialtype){
                            currentintertialtype=currentintertialtype+1;
                            loadNextInterstitial();
                        }
                    }

                    @Override
                    public void onInterstitialAdShowFailed(AdErrorInfo adErrorInfo) {
                        // A failure to show also advances the chain and starts loading the next
                        // network, while the user stays on this screen.
                        if(adtype_count>currentintertialtype){
                            currentintertialtype=currentintertialtype+1;
                            loadNextInterstitial();
                        }
                    }

                    @Override
                    public void onInterstitialAdClosed() {
                        // Closing the interstitial finishes the screen with the result, the same
                        // way as the other networks.
                        Intent in = new Intent();
                        in.putExtra("CATAGORY_NAME", str_categoryId);
                        in.putExtra("SELECT_SMILEY_POSITION", getSelectedPosition());
                        setResult(RESULT_OK, in);
                        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                        finish();
                    }
                });

            }
            else if(adtype[currentintertialtype]==3)
            {
                //IS Offerwall Ads
                AdManager.setOfferwallListener(myOfferwallListener);

                // Initialises AdManager for the offerwall type. No explicit load is requested;
                // readiness arrives through onOfferwallAvailable.
                AdManager.init(this, appKey,  AdManager.AdType.OFFERWALL);
                AdManager.setOfferwallListener(new OfferwallListener() {
                    @Override
                    public void onOfferwallOpened() {
                    }

                    @Override
                    public void onOfferwallClosed() {
                        // Closing the offerwall finishes the screen with the same result extras as
                        // the interstitials.
                        Intent in = new Intent();
                        in.putExtra("CATAGORY_NAME", str_categoryId);
                        in.putExtra("SELECT_SMILEY_POSITION", getSelectedPosition());
                        setResult(RESULT_OK, in);
                        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                        finish();
                    }

                    @Override
                    public void onOfferwallShowFailed(AdErrorInfo adErrorInfo) {
                        if(adtype_count>currentintertialtype){
                            currentintertialtype=currentintertialtype+1;
                            loadNextInterstitial();
                        }
                    }

                    @Override
                    public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
                        // Returns true for every credit callback, whatever the amounts passed in.
                        return true;
                    }

                    @Override
                    public void onGetOfferwallCreditsFailed(AdErrorInfo adErrorInfo) {
                        if(adtype_count>currentintertialtype){
                            currentintertialtype=currentintertialtype+1;
                            loadNextInterstitial();
                        }
                    }

                    @Override
                    public void onOfferwallAvailable(boolean available) {
                        // Availability true records code 3 for onClick. False is treated as a
                        // failure and advances the chain.
                        if(available){
                            lastloaded_intertialtype=3;
                        }
                        else if(adtype_count>currentintertialtype){
                            currentintertialtype=currentintertialtype+1;
                            loadNextInterstitial();
                        }
                    }
                });

                //End IS Offerwall Ads
            }
            else if(adtype[currentintertialtype]==4)
            {
                // Unity Ads reports through the inner UnityAdsListener. In this initialize
                // signature, the final false is the test-mode flag.
                UnityAdsListener listener=new UnityAdsListener();
                UnityAds.initialize(this, UnityGameID, listener,false);

            }
            else if(adtype[currentintertialtype]==5)
            {
                // Appnext interstitial built with appnexitsid, the same id that the Appnext native
                // banner uses.
                interstitial = new Interstitial(this, appnexitsid);
                interstitial.loadAd();


                interstitial.setOnAdLoadedCallback(new OnAdLoaded() {
                    @Override
                    public void adLoaded(String bannerPlacementId, AppnextAdCreativeType creativeType) {
                        // Lets onClick's case 5 show this ad.
                        lastloaded_intertialtype=5;

                    }
                });

                interstitial.setOnAdOpenedCallback(new OnAdOpened() {
                    @Override
                    public void adOpened() {

                    }
                });

                interstitial.setOnAdClickedCallback(new OnAdClicked() {
                    @Override
                    public void adClicked() {

                    }
                });
                interstitial.setOnAdClosedCallback(new OnAdClosed() {
                    @Override
                    public void onAdClosed() {
                        Intent in = new Intent();
                        in.putExtra("CATAGORY_NAME", str_categoryId);
                        in.putExtra("SELECT_SMILEY_POSITION", getSelectedPosition());
                        setResult(RESULT_OK, in);
                        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                        finish();
                    }
                });

                interstitial.setOnAdErrorCallback(new OnAdError() {
                    @Override
                    public void adError(String error) {
                        // An Appnext error advances the chain like the other networks.
                        if(adtype_count>currentintertialtype){
                            currentintertialtype=currentintertialtype+1;
                            loadNextInterstitial();
                        }
                    }
                });


            }


        }
    }

    /**
     * Dispatches on bannerpriority[currrent_banner_type]: 0 is AdMob native, 1 is Facebook native,
     * 2 is an AdManager banner and 3 is an Appnext native ad. Only the type-2 branch advances the
     * index on failure. The native loaders' error callbacks leave currrent_banner_type unchanged.
     * Codes outside 0 to 3 load nothing.
     */
    private void loadNextBanner()
    {
        if(bannerpriority_count>currrent_banner_type)
        {
            if(bannerpriority[currrent_banner_type]==0)
            {

                loadAdmobNativeAd();
            }
            else if(bannerpriority[currrent_banner_type]==1)
            {
                loadFbNativeAd();
            }
            else if(bannerpriority[currrent_banner_type]==2)
            {

                // The banner is created at AdConstants.BANNER_SIZE and inserted at index 0 of
                // bannerContainer, at full width and wrapped height.
                AdManager.init(this, appKey,  AdManager.AdType.BANNER);
                final FrameLayout bannerContainer = findViewById(R.id.bannerContainer);
                final IronSourceBannerLayout banner = AdManager.createBanner(this, AdConstants.BANNER_SIZE);
                bannerContainer.addView(banner, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                banner.setBannerListener(new BannerListener() {
                    @Override
                    public void onBannerAdLoaded() {
                    }

                    @Override
                    public void onBannerAdClicked() {
                    }

                    @Override
                    public void onBannerAdScreenPresented() {

                    }

                    @Override
                    public void onBannerAdLoadFailed(AdErrorInfo adErrorInfo) {
                        // The failure callback's thread is not assumed, so the view removal and
                        // the retry are posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Removes the failed banner before the next network fills its own
                                // slot, so that a dead banner view does not stay in the container.
                                bannerContainer.removeAllViews();
                                if(bannerpriority_count>currrent_banner_type){
                                    currrent_banner_type=currrent_banner_type+1;
                                    loadNextBanner();
                                }
                            }
                        });
                    }

                    @Override
                    public void onBannerAdScreenDismissed() {
                    }

                    @Override
                    public void onBannerAdLeftApplication() {
                    }
                });
                // The load starts after the listener is attached, so a fast failure still reaches
                // onBannerAdLoadFailed.
                AdManager.loadBanner(banner);

            }
            else if(bannerpriority[currrent_banner_type]==3)
            {

                loadAppnextNativeAd();


            }
        }

    }


    /**
     * Copies the ad configuration out of the default shared preferences into fields. Absent keys
     * give an empty string or 0, and a count of 0 disables its chain.
     */
    private void getConfigData(){


        // Comma-separated interstitial network codes, with their count stored separately under
        // len_adnetwork_start.
        str_adnetwork=mSharedPreferences.getString("str_adnetwork_start","");
        adtype_count=mSharedPreferences.getInt("len_adnetwork_start",0);

        // Comma-separated banner network codes, with their count under len_banner_priority.
        str_bannerpriority=mSharedPreferences.getString("str_banner_priority","");
        bannerpriority_count=mSharedPreferences.getInt("len_banner_priority",0);



        StringTokenizer tokens = new StringTokenizer(str_adnetwork,",");
        // Reads exactly adtype_count tokens from the comma list into an array of that size; if the
        // list holds fewer tokens, nextToken throws. A count of 0 leaves no slot and no load is
        // tried.
        adtype=new int[adtype_count];
        for(int i = 0 ; i < adtype_count ; i++ ) {
            adtype[i]=Integer.parseInt(tokens.nextToken());
        }
        StringTokenizer tokens1 = new StringTokenizer(str_bannerpriority,",");
        // Same rule for the banner list: bannerpriority_count must not exceed the token count.
        // For example "2,0,3" with count 3 fills slots 0..2 in order.
        bannerpriority=new int[bannerpriority_count];
        for(int j = 0 ; j < bannerpriority_count ; j++ ) {
            bannerpriority[j]=Integer.parseInt(tokens1.nextToken());
        }

        // Unit ids and keys. Each defaults to an empty string when its key is absent.
        admob_native_id = mSharedPreferences.getString("native_admob","");
        admob_interstial_id = mSharedPreferences.getString("inter_admob","");
         fbads_native_id = mSharedPreferences.getString("native_fbads","");
         fbads_interstial_id = mSharedPreferences.getString("inter_fbads","");
        appKey = mSharedPreferences.getString("appkey","");
        appnexitsid = mSharedPreferences.getString("appnext_id","");
        UnityGameID=mSharedPreferences.getString("unity_id","");
        placementidunity = mSharedPreferences.getString("placementidunity", "");
    }

    /**
     * Detaches any previous view binding, then inflates fb_native_large into native_ad_container.
     * It adds an AdOptionsView into ad_choices_container and sets up the CTA button.
     * registerViewForInteraction is called on the field fbNativeAd; in the shown flow that is the
     * same object as the parameter, because bindFbNativeAd is called with getFbNativeAd().
     */
    private void populateFbNativeAd(NativeAd nativeAd) {
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.

        fbLayout = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);

        nativeAdsLayout =
                (RelativeLayout)
                        inflater.inflate(R.layout.fb_native_large, fbLayout , false);
        fbLayout.addView(nativeAdsLayout);

// Add the AdChoices icon
        LinearLayout adChoicesContainer =
                findViewById(R.id.ad_choices_container);
        // AdOptionsView takes the ad and its NativeAdLayout. The container is cleared first, so
        // repeated calls keep a single AdChoices icon.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, fbLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

// Create native UI using the ad metadata.
        com.facebook.ads.MediaView nativeAdIcon = nativeAdsLayout.findViewById(R.id.native_ad_media);
        Button nativeAdCallToAction = nativeAdsLayout.findViewById(R.id.native_ad_call_to_action);



// Set the Text.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        // INVISIBLE rather than GONE, set on the line above, keeps the button's space in the
        // layout when there is no call to action.
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

// Create a list of clickable views

        List<View> clickableViews = new ArrayList<>();
        // The CTA button is the only clickable view. The media view is registered separately as
        // the second argument below.
        clickableViews.add(nativeAdCallToAction);


// Register the CTA button to listen for clicks.
        fbNativeAd.registerViewForInteraction(
                nativeAdsLayout, nativeAdIcon, clickableViews);

    }

    /**
     * Looks up the grid and the nine buttons and routes every button click to this activity's
     * onClick. This needs setContentView to have run first.
     */
    private void bindViews(){
        smiley_gridView = findViewById(R.id.gridview_smiley);

        btn_love = findViewById(R.id.btn_love);
        btn_foods = findViewById(R.id.btn_foods);
        btn_egg = findViewById(R.id.btn_egg);
        btn_emojis = findViewById(R.id.btn_emojis);
        btn_birthday = findViewById(R.id.btn_birthday);
        btn_couples = findViewById(R.id.btn_couples);
        btn_healthy = findViewById(R.id.btn_healthy);
        btn_back = findViewById(R.id.btn_back);
        btn_done = findViewById(R.id.btn_done_smiley);

        btn_love.setOnClickListener(this);
        btn_foods.setOnClickListener(this);
        btn_egg.setOnClickListener(this);
        btn_emojis.setOnClickListener(this);
        btn_birthday.setOnClickListener(this);
        btn_couples.setOnClickListener(this);
        btn_healthy.setOnClickListener(this);
        btn_done.setOnClickListener(this);
        btn_back.setOnClickListener(this);

    }

    /**
     * Creates a Facebook native ad for fbads_native_id and loads it with a listener in the config.
     * On load it is bound through bindFbNativeAd. onError is empty, so a failure here does not
     * advance the banner chain.
     */
    private void loadFbNativeAd() {

        fbNativeAd = new NativeAd(this, fbads_native_id);
        com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                bindFbNativeAd(getFbNativeAd());
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };


        fbNativeAd.loadAd(
                fbNativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * Registers the media view and the CTA view from the inflated layout, pushes the media
     * content, and sets the CTA's visibility and text. setNativeAd comes last, after the asset
     * views are registered on adView.
     */
    private void populateAdmobNativeView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the mediaView.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Set other ad assets.

        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        // getMediaView returns the view registered two statements earlier. Reordering these lines
        // would leave it null.
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // A missing call to action hides the button but keeps its layout space.
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }


        adView.setNativeAd(nativeAd);
    }


    /**
     * Builds an AdMob unified native ad loader with video starting muted. Each loaded ad replaces
     * the previous one: the old ad is destroyed, the new one is stored, and google_native_large is
     * inflated, populated and made the only child of fl_adplaceholder.
     */
    private void loadAdmobNativeAd(){

       AdLoader.Builder builder = new AdLoader.Builder(this, admob_native_id);
       builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    // OnUnifiedNativeAdLoadedListener implementation.
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                        // Destroys the previous ad before the field is overwritten, since
                        // afterwards nothing in this class still references it.
                        if(getAdmobNativeAd()!=null)
                        {
                            getAdmobNativeAd().destroy();
                        }

                        setAdmobNativeAd(unifiedNativeAd);
                        FrameLayout frameLayout =
                                findViewById(R.id.fl_adplaceholder);


                        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                                .inflate(R.layout.google_native_large, null);

                        bindAdmobNativeAd(unifiedNativeAd, adView);
                        // Clears the placeholder, so that only the newest ad view is shown.
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);

                    }

                });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        // The failure callback is empty, so an AdMob failure here does not advance the banner
        // chain.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        }).build();


        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Unity Ads callbacks for interstitial code 4, reading and writing the activity's fields. An
     * error advances the chain, and readiness records code 4. A finish, whatever its FinishState,
     * completes the screen with the result. The private constructor limits creation to this
     * activity.
     */
    public class UnityAdsListener implements IUnityAdsListener {
        private UnityAdsListener() {
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

            // Advances the interstitial chain to the next configured network.
            if(adtype_count>currentintertialtype){
                currentintertialtype=currentintertialtype+1;
                loadNextInterstitial();
            }
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState state) {

            // Any finish state, whether completed, skipped or errored, returns the same result and
            // closes the screen.
            Intent in = new Intent();
            in.putExtra("CATAGORY_NAME", str_categoryId);
            in.putExtra("SELECT_SMILEY_POSITION", getSelectedPosition());
            setResult(RESULT_OK, in);
            overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            finish();

        }

        @Override
        public void onUnityAdsReady(String placementId) {
            // Set for whichever placement becomes ready. Done then checks readiness of
            // placementidunity specifically before showing.
            lastloaded_intertialtype=4;
        }

        @Override
        public void onUnityAdsStart(String placementId) {

        }
    }

    /**
     * Grid adapter with one row per drawable resource id. getItem returns null and getItemId
     * returns 0. Selection lives in the activity's selectedPos rather than in the adapter, so a
     * newly installed adapter sees the -1 that onClick resets.
     */
    public class SmileyGridAdapter extends BaseAdapter {

        /**
         * Reassigned on every getView call, so it only refers to the image of the row bound last.
         */
        public ImageView img_gridsmiley;
        private LayoutInflater inf;
        public Integer smiley_array[];
        private Context cntx;

        public SmileyGridAdapter(Context context, Integer array[]) {
            inf = LayoutInflater.from(context);
            cntx = context;
            smiley_array = array;
        }

        @Override
        public int getCount() {
            // Row count equals the number of resource ids in the category array.
            return smiley_array.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertview, ViewGroup viewgroup) {

            // A recycled view is reused, and a new row is inflated only when none is supplied.
            View view = convertview;

            // inf is set in the constructor. This path refetches it from the system service only
            // if it is null.
            if (inf == null) {
                inf = (LayoutInflater) this.cntx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            if (convertview == null) {
                view = inf.inflate(R.layout.grid_smiley_row, null);
            }

            // The background is set on every bind, because a recycled view still carries the
            // previous row's selection state.
            if (getSelectedPosition() == position) {
                view.setBackgroundResource(R.drawable.smiley_selector);
                view.setSelected(true);
            } else {
                view.setSelected(false);
                view.setBackgroundResource(R.drawable.smiley_unselector);
            }

            final View row = view;
            // Toggles selection. For example, with position 3 selected, tapping row 3 sets -1 and
            // clears the flag and smileyFile. Tapping row 5 sets 5, and notifyDataSetChanged then
            // rebinds row 3 with the unselector background.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    check_selectedSmiley=true;
                    if (getSelectedPosition() == position) {
                        setSelectedPosition(-1);
                        row.setBackgroundResource(R.drawable.smiley_unselector);
                        row.setSelected(false);
                        check_selectedSmiley=false;
                        smileyFile=null;
                    } else {
                        setSelectedPosition(position);
                        row.setBackgroundResource(R.drawable.smiley_selector);
                        smiley_gridView.setItemChecked(position,true);
                    }

                    // Rebinds all visible rows, so the previously selected row loses its
                    // highlight.
                    SmileyGridAdapter.this.notifyDataSetChanged();
                }
            });

            img_gridsmiley = view.findViewById(R.id.img_gridsmiley);

            // Picasso loads the drawable resource id at this position into the row image.
            Picasso.with(cntx).load(smiley_array[position]).into(img_gridsmiley);

            return view;
        }

    }
    private int getSelectedPosition(){
        return selectedPos;
    }

    /**
     * Returns the value it stores, which callers here ignore.
     */
    private int setSelectedPosition(int position){
        return selectedPos = position;
    }

    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED and no extras.
     */
    @Override
    public void onBackPressed() {
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        finish();
    }

    /**
     * Category buttons set codes "1" to "7", clear the selection and install a fresh adapter for
     * that category. Done requires a selection, then shows the last-loaded interstitial if it is
     * ready, or else finishes with the result. Back finishes without a result.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_love:
                str_categoryId = "1";
                // Clears the selection, so a position from the old category neither highlights in
                // the new grid nor gets returned.
                selectedPos = -1;
                check_selectedSmiley=false;
                smiley_gridView.setAdapter(new SmileyGridAdapter(getApplicationContext(), ResourceData.loveSmileys));
                break;

            case R.id.btn_foods:
                str_categoryId = "2";
                selectedPos = -1;
                check_selectedSmiley=false;
                smiley_gridView.setAdapter(new SmileyGridAdapter(getApplicationContext(), ResourceData.foodSmileys));
                break;

            case R.id.btn_egg:
                str_categoryId = "3";
                selectedPos = -1;
                check_selectedSmiley=false;
                smiley_gridView.setAdapter(new SmileyGridAdapter(getApplicationContext(), ResourceData.eggSmileys));
                break;

            case R.id.btn_emojis:
                str_categoryId = "4";
                selectedPos = -1;
                check_selectedSmiley=false;
                smiley_gridView.setAdapter(new SmileyGridAdapter(getApplicationContext(), ResourceData.emojiSmileys));
                break;

            case R.id.btn_birthday:
                str_categoryId = "5";
                selectedPos = -1;
                check_selectedSmiley=false;
                smiley_gridView.setAdapter(new SmileyGridAdapter(getApplicationContext(), ResourceData.birthdaySmileys));
                break;

            case R.id.btn_couples:
                str_categoryId = "6";
                selectedPos = -1;
                check_selectedSmiley=false;
                smiley_gridView.setAdapter(new SmileyGridAdapter(getApplicationContext(), ResourceData.coupleSmileys));
                break;

            case R.id.btn_healthy:
                str_categoryId = "7";
                selectedPos = -1;
                check_selectedSmiley=false;
                smiley_gridView.setAdapter(new SmileyGridAdapter(getApplicationContext(), ResourceData.healthySmileys));
                break;

            case R.id.btn_done_smiley:
                // Without a selection, Done only shows the toast in the else branch.
                if(check_selectedSmiley) {
                // When an ad is shown, finishing is left to that ad's close callback. Each case
                // that finds its ad not ready finishes immediately with the same result.
                switch (lastloaded_intertialtype)
                {
                    case 0:
                        // Reached only after the AdMob listener set code 0, so admob_interstitials
                        // was created in the chain.
                        if(admob_interstitials.isLoaded())
                        {
                            admob_interstitials.show();
                        }
                        else {
                            Intent in = new Intent();
                            in.putExtra("CATAGORY_NAME", str_categoryId);
                            in.putExtra("SELECT_SMILEY_POSITION", getSelectedPosition());
                            setResult(RESULT_OK, in);
                            overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                            finish();
                        }
                        break;
                        case 1:
                        // Reached only after the Audience Network listener set code 1, so
                        // fbads_interstitials_ad exists.
                        if(fbads_interstitials_ad.isAdLoaded()){
                            fbads_interstitials_ad.show();
                        }
                        else {
                            Intent in = new Intent();
                            in.putExtra("CATAGORY_NAME", str_categoryId);
                            in.putExtra("SELECT_SMILEY_POSITION", getSelectedPosition());
                            setResult(RESULT_OK, in);
                            overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                            finish();
                        }
                        break;
                    case 2:
                        // Readiness is queried again at tap time, since an earlier ready signal
                        // may no longer hold.
                        if (AdManager.isInterstitialReady()) {

                            AdManager.showInterstitial("Home_Screen");

                        } else {
                            Intent in = new Intent();
                            in.putExtra("CATAGORY_NAME", str_categoryId);
                            in.putExtra("SELECT_SMILEY_POSITION", getSelectedPosition());
                            setResult(RESULT_OK, in);
                            overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                            finish();
                        }
                        break;
                    case 3:
                        //IS OFFERWALL ADS

                        if (AdManager.isOfferwallAvailable()) {

                            AdManager.showOfferwall("Home_Screen");


                        } else {
                            Intent in = new Intent();
                            in.putExtra("CATAGORY_NAME", str_categoryId);
                            in.putExtra("SELECT_SMILEY_POSITION", getSelectedPosition());
                            setResult(RESULT_OK, in);
                            overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                            finish();
                        }

                        break;
                    case 4:
                        // Readiness is checked for the stored placement, and that placement is
                        // shown.
                        if(UnityAds.isReady(placementidunity))
                        {

                            UnityAds.show(SmileyActivity.this, placementidunity);
                        }
                        else {
                            Intent in = new Intent();
                            in.putExtra("CATAGORY_NAME", str_categoryId);
                            in.putExtra("SELECT_SMILEY_POSITION", getSelectedPosition());
                            setResult(RESULT_OK, in);
                            overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                            finish();
                        }

                        break;
                    case 5:

                        // interstitial was created in chain branch 5, the only branch that sets
                        // code 5.
                        if (interstitial.isAdLoaded()) {
                            interstitial.showAd();
                        } else {
                            Intent in = new Intent();
                            in.putExtra("CATAGORY_NAME", str_categoryId);
                            in.putExtra("SELECT_SMILEY_POSITION", getSelectedPosition());
                            setResult(RESULT_OK, in);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            finish();
                        }

                        break;
                    // Covers the initial 7 and any code that no case handles, by returning the
                    // result without an ad.
                    default:
                        Intent in = new Intent();
                        in.putExtra("CATAGORY_NAME", str_categoryId);
                        in.putExtra("SELECT_SMILEY_POSITION", getSelectedPosition());
                        setResult(RESULT_OK, in);
                        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                        finish();
                        break;
                }
                }
                else
                {
                    // Shown when Done is pressed before any smiley is selected. The screen stays
                    // open.
                    ToastUtils.showToast(getApplicationContext(), "Select Atleast 1 Smiley");
                }
                break;

            // Behaves like onBackPressed: a slide-out transition and no result.
            case R.id.btn_back:
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                finish();
                break;

            default:
                break;
        }
    }

    public UnifiedNativeAd getAdmobNativeAd() {
        return nativeAd;
    }

    /**
     * Returns the ad it stores. The AdMob load listener uses it to replace the current ad after
     * destroying the previous one.
     */
    public UnifiedNativeAd setAdmobNativeAd(UnifiedNativeAd nativeAds) {
        return nativeAd = nativeAds;
    }

    /**
     * Delegates to populateAdmobNativeView. The view must already be inflated from
     * google_native_large, which provides ad_media and ad_call_to_action.
     */
    public void bindAdmobNativeAd(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView view) {
        populateAdmobNativeView(unifiedNativeAd,view);
    }

    public NativeAd getFbNativeAd() {
        return fbNativeAd;
    }

    /**
     * The parameter shares the field's name. populateFbNativeAd uses the parameter for setup but
     * the field for registration.
     */
    public void bindFbNativeAd(NativeAd fbNativeAd) {
        populateFbNativeAd(fbNativeAd);
    }
}
