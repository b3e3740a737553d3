/*
 * Hosts the image-cropping screen and runs two ad chains around it, both read from default shared
 * preferences as comma-separated network ids with stored lengths. Interstitial-style networks are
 * tried one at a time: a failure raises adNetworkIndex and calls loadInterstitialAd again, so list
 * order is fallback order, and a success records the network in loadedAdType. A second list fills
 * a banner or native slot. The crop button calls showInterstitialAd, and the shown ad's close
 * callback, or the fallback when nothing is ready, either finishes at once or starts
 * saveCroppedImageAsync, whose completion reaches finishWithResult through onCropImageComplete. A
 * non-cancelable progress dialog covers loading until an ad is ready, the chain runs out, or 3000
 * ms pass.
 */
package com.gartera.crop;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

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
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import vellelia.eidmubarak.photo.frame.ZenroNo.ResourceIds.AnimResources;
import vellelia.eidmubarak.photo.frame.ZenroNo.ResourceIds.IdResources;
import vellelia.eidmubarak.photo.frame.ZenroNo.ResourceIds.LayoutResources;
import vellelia.eidmubarak.photo.frame.ZenroNo.ResourceIds.StyleResources;
import vellelia.eidmubarak.photo.frame.ZenroNo.AdErrorInfo;
import vellelia.eidmubarak.photo.frame.ZenroNo.AdManager;
import vellelia.eidmubarak.photo.frame.ZenroNo.OfferwallListener;
import vellelia.eidmubarak.photo.frame.ZenroNo.BannerListener;
import vellelia.eidmubarak.photo.frame.ZenroNo.InterstitialListener;
import vellelia.eidmubarak.photo.frame.ZenroNo.AdConstants;

/**
 * Activity that shows the image to crop, loads interstitial and banner ads from a configurable
 * chain of ad networks and returns the crop result to the caller.
 */
public class CropImageActivity extends AppCompatActivity implements View.OnClickListener, CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener {
    /**
     * Needs setContentView to have run before initViews looks it up; every crop path, direct or
     * after an ad closes, goes through this view's saveCroppedImageAsync.
     */
    private CropImageView cropImageView;
    /**
     * Read from the launching intent in onCreate after loadAdConfig has started the ad loads; the
     * ad close callbacks that read it only run after a crop click has shown an ad.
     */
    private CropImageOptions cropOptions;
    public ImageView rotateButton, cropButton, backButton;
    public Context context;
    /**
     * Default shared preferences that hold both network orders, their lengths and every ad unit,
     * app and placement id read by loadAdConfig.
     */
    private SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    /**
     * Each id falls back to an empty string when its preference key is absent; the ids are passed
     * unchanged to the matching SDK constructors and init calls.
     */
    public String interAdmobId,interFbId,appKey,nativeAdmobId,nativeFbId,appnextId;
    private UnifiedNativeAd unifiedNativeAd;
    private InterstitialAd interstitialAd;
    public InterstitialListener interstitialListener;
    private NativeAd fbNativeAd;
    public LinearLayout appnextContainer;
    private RelativeLayout adContainerView;

    public NativeAdLayout fbNativeAdLayout;
    /**
     * The two order strings hold comma-separated integer network ids; unityPlacementId is only
     * used when the crop button is clicked, to check readiness and to show.
     */
    private String unityPlacementId,adNetworkOrder,bannerNetworkOrder,unityGameId;
    public com.appnext.ads.interstitial.Interstitial appnextInterstitial;
    private com.facebook.ads.InterstitialAd fbInterstitial;
    private OfferwallListener offerwallListener;
    /**
     * Number of ids to read from each order string; a value of 0 disables that chain.
     */
    public int adNetworkCount,bannerCount;
    /**
     * Created and shown in onCreate before loadAdConfig, because an empty interstitial chain
     * dismisses it synchronously inside loadInterstitialAd.
     */
    private ProgressDialog progressDialog;
    private final String TAG = "CropImageActivity";

    /**
     * Both arrays are replaced in loadAdConfig by arrays of exactly the stored lengths, so the
     * initial size of 10 only matters before that call.
     */
    public int adNetworkIds[] = new int[10];
    public int bannerNetworkIds[] = new int[10];
    /**
     * adNetworkIndex and bannerIndex are the current positions in each chain and only grow.
     * loadedAdType stays 7 until a network reports ready; 7 matches no case in showInterstitialAd,
     * so its default branch crops without an ad.
     */
    public int adNetworkIndex = 0,loadedAdType = 7,bannerIndex = 0;

    /**
     * Fills the native slot from Appnext when it is the current banner entry (id 3). The large
     * layout is inflated into native_appnext_ad_container before loading, so its views exist when
     * the load callback binds them.
     */
    private void loadAppnextNativeAd() {
        final com.appnext.nativeads.NativeAd appnextNativeAd = new com.appnext.nativeads.NativeAd(getApplicationContext(), appnextId);
        appnextNativeAd.setPrivacyPolicyColor(0);
        // The inflated layout is attached to this container right away; onError only hides the
        // call-to-action layout and leaves the inflated view in place.
        appnextContainer = findViewById(IdResources.native_appnext_ad_container);
        adContainerView = (RelativeLayout)
                LayoutInflater.from(this).inflate(LayoutResources.appnext_native_large, appnextContainer, false);
        appnextContainer.addView(adContainerView);
        final NativeAdView nativeAdView = adContainerView.findViewById(IdResources.na_view);
        final MediaView mediaView = adContainerView.findViewById(IdResources.na_media);
        // The install button and call-to-action layout are looked up from the whole activity
        // window, not from adContainerView, so they must be unique ids in the screen's view tree.
        Button button = findViewById(IdResources.install);
        final RelativeLayout ctaLayout = findViewById(IdResources.main_native_ad_call_to_action);
        final List<View> button_list = new ArrayList<View>();
        button_list.add(button);
        button_list.add(mediaView);

        appnextNativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void adImpression(com.appnext.nativeads.NativeAd ad) {
                super.adImpression(ad);
            }

            @Override
            public void onAdClicked(com.appnext.nativeads.NativeAd ad) {
                super.onAdClicked(ad);
            }

            @Override
            public void onAdLoaded(final com.appnext.nativeads.NativeAd banner, AppnextAdCreativeType creativeType) {
                super.onAdLoaded(banner, creativeType);
                ctaLayout.setVisibility(View.VISIBLE);
                banner.setMediaView(mediaView);
                banner.registerClickableViews(nativeAdView);
                banner.setNativeAdView(nativeAdView);
            }

            @Override
            public void onError(com.appnext.nativeads.NativeAd appnextNativeAd, AppnextError appnextError) {
                super.onError(appnextNativeAd, appnextError);
                // GONE rather than INVISIBLE, so the failed ad's call-to-action area takes no
                // space in the layout.
                ctaLayout.setVisibility(View.GONE);
            }
        });

        //cache the ad in STATIC_CACHING
        appnextNativeAd.loadAd(new NativeAdRequest()
                .setCachingPolicy(NativeAdRequest.CachingPolicy.STATIC_ONLY)
                .setCreativeType(NativeAdRequest.CreativeType.ALL)
                .setVideoLength(NativeAdRequest.VideoLength.SHORT)
                .setVideoQuality(NativeAdRequest.VideoQuality.LOW));

    }


    /**
     * Tries the network at adNetworkIndex and returns at once; results arrive through callbacks.
     * Each failure callback raises the index and calls this method again, so with order "1,0" and
     * count 2 Facebook is tried first, a Facebook error moves to the Google interstitial, and a
     * second failure leaves the index at 2, which reaches the else branch.
     */
    private void loadInterstitialAd(){
        // Once the index reaches adNetworkCount nothing more is requested; loadedAdType keeps
        // whatever value it had, and with no success that is 7, the direct-crop default.
        if(adNetworkIndex < adNetworkCount) {
            // Id 0 selects the Google Mobile Ads interstitial; success sets loadedAdType to 0 and
            // stops the chain, because only the failure callback advances the index.
            if (adNetworkIds[adNetworkIndex] == 0) {
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(interAdmobId);
                interstitialAd.loadAd(new AdRequest.Builder().build());
                // The same listener also handles closing: after the user dismisses a shown ad,
                // onAdClosed runs the crop step that the button click deferred.
                interstitialAd.setAdListener(new
                                                     AdListener() {
                                                         @Override
                                                         public void onAdLoaded() {
                                                             progressDialog.dismiss();
                                                             loadedAdType = 0;
                                                         }

                                                         @Override
                                                         public void onAdFailedToLoad(LoadAdError loadAdError) {
                                                             super.onAdFailedToLoad(loadAdError);
                                                             // The guard keeps the index from passing
                                                             // adNetworkCount; the recursive call then sees the
                                                             // end of the list and dismisses the progress dialog.
                                                             if (adNetworkIndex < adNetworkCount) {
                                                                 ++adNetworkIndex;
                                                                 loadInterstitialAd();
                                                             }
                                                         }

                                                         @Override
                                                         public void onAdClosed() {
                                                             // With noOutputImage the activity finishes with no
                                                             // URI and sample size 1; otherwise the async save
                                                             // reports back through onCropImageComplete.
                                                             if (cropOptions.noOutputImage) {
                                                                 finishWithResult(null, null, 1);
                                                             } else {
                                                                 Uri outputUri = getOutputUri();
                                                                 cropImageView.saveCroppedImageAsync(outputUri, cropOptions.outputCompressFormat, cropOptions.outputCompressQuality, cropOptions.outputRequestWidth, cropOptions.outputRequestHeight, cropOptions.outputRequestSizeOptions);
                                                             }
                                                         }
                                                     });
            } else if (adNetworkIds[adNetworkIndex] == 1) {
                // Id 1 selects the Facebook Audience Network interstitial, built with the activity
                // context and interFbId.
                fbInterstitial = new com.facebook.ads.InterstitialAd(context, interFbId);
                final InterstitialAdListener fbInterstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Interstitial ad failed to load
                        if (adNetworkIndex < adNetworkCount) {
                            ++adNetworkIndex;
                            loadInterstitialAd();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                        progressDialog.dismiss();
                        loadedAdType = 1;
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        //Ad impression logged callback
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback
                    }

                    // Runs the same deferred crop step as the other networks' close callbacks once
                    // the shown interstitial is dismissed.
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        if (cropOptions.noOutputImage) {
                            finishWithResult(null, null, 1);
                        } else {
                            Uri outputUri = getOutputUri();
                            cropImageView.saveCroppedImageAsync(outputUri, cropOptions.outputCompressFormat, cropOptions.outputCompressQuality, cropOptions.outputRequestWidth, cropOptions.outputRequestHeight, cropOptions.outputRequestSizeOptions);
                        }
                        // Interstitial dismissed callback
                    }

                };
                // The listener is attached through the load configuration, so it is in place
                // before any callback for this request can fire.
                fbInterstitial.loadAd(
                        fbInterstitial.buildLoadAdConfig()
                                .withAdListener(fbInterstitialAdListener)
                                .build());
            }else if(adNetworkIds[adNetworkIndex] == 2){
                // Id 2 selects the AdManager interstitial. A listener is set before init, then the
                // anonymous listener below replaces it after loadInterstitial has been called.
                AdManager.setInterstitialListener(interstitialListener);
                AdManager.init(this, appKey, AdManager.AdType.INTERSTITIAL);
                AdManager.loadInterstitial();
                // Both a failed load and a failed show advance the chain; a ready ad dismisses the
                // progress dialog and sets loadedAdType to 2.
                AdManager.setInterstitialListener(new InterstitialListener() {
                    @Override
                    public void onInterstitialAdClosed() {
                        if (cropOptions.noOutputImage) {
                            finishWithResult(null, null, 1);
                        } else {
                            Uri outputUri = getOutputUri();
                            cropImageView.saveCroppedImageAsync(outputUri, cropOptions.outputCompressFormat, cropOptions.outputCompressQuality, cropOptions.outputRequestWidth, cropOptions.outputRequestHeight, cropOptions.outputRequestSizeOptions);
                        }
                    }
                    @Override
                    public void onInterstitialAdReady() {
                        progressDialog.dismiss();
                        loadedAdType = 2;
                    }
                    @Override
                    public void onInterstitialAdShowFailed(AdErrorInfo errorInfo) {
                        // A failed show also moves to the next network and starts a new load;
                        // loadedAdType keeps 2 until another network reports ready.
                        if (adNetworkIndex < adNetworkCount) {
                            ++adNetworkIndex;
                            loadInterstitialAd();
                        }
                    }
                    @Override public void onInterstitialAdOpened() {}

                    @Override
                    public void onInterstitialAdLoadFailed(AdErrorInfo errorInfo) {
                        if (adNetworkIndex < adNetworkCount) {
                            ++adNetworkIndex;
                            loadInterstitialAd();
                        }
                    }

                    @Override public void onInterstitialAdShowSucceeded() {}
                    @Override public void onInterstitialAdClicked() {}
                });

            } else if(adNetworkIds[adNetworkIndex] == 3){
                // Id 3 selects the AdManager offerwall. No explicit load call is made;
                // availability is reported through onOfferwallAvailable after init.
                AdManager.setOfferwallListener(offerwallListener);
                AdManager.init(this, appKey, AdManager.AdType.OFFERWALL);
                AdManager.setOfferwallListener(new OfferwallListener() {

                    @Override
                    public void onOfferwallShowFailed(AdErrorInfo error) {

                        if (adNetworkIndex < adNetworkCount) {
                            ++adNetworkIndex;
                            loadInterstitialAd();
                        }
                    }

                    // Returns true for every credit notification and stores nothing about the
                    // credits.
                    @Override
                    public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
                        return true;
                    }

                    @Override
                    public void onGetOfferwallCreditsFailed(AdErrorInfo adErrorInfo) {
                        if (adNetworkIndex < adNetworkCount) {
                            ++adNetworkIndex;
                            loadInterstitialAd();
                        }
                    }

                    // The dialog is dismissed whether or not the offerwall is available; true
                    // records type 3, false moves to the next network, and the next network's
                    // callbacks dismiss the dialog again.
                    @Override
                    public void onOfferwallAvailable(boolean available) {
                        progressDialog.dismiss();
                        if (available) {
                            loadedAdType = 3;
                        } else if (adNetworkIndex < adNetworkCount) {
                            ++adNetworkIndex;
                            loadInterstitialAd();
                        }

                    }

                    @Override public void onOfferwallOpened() {}

                    @Override
                    public void onOfferwallClosed() {
                        if (cropOptions.noOutputImage) {
                            finishWithResult(null, null, 1);
                        } else {
                            Uri outputUri = getOutputUri();
                            cropImageView.saveCroppedImageAsync(outputUri, cropOptions.outputCompressFormat, cropOptions.outputCompressQuality, cropOptions.outputRequestWidth, cropOptions.outputRequestHeight, cropOptions.outputRequestSizeOptions);
                        }
                    }

                });
             }else if(adNetworkIds[adNetworkIndex] == 4){
                // Id 4 selects Unity Ads; readiness, errors and the end of playback all arrive
                // through this inner listener, which sets loadedAdType to 4 when ready.
                UnityAdsListener unityAdsListener = new UnityAdsListener();
                // The final false is passed as the SDK's test-mode argument to
                // UnityAds.initialize.
                UnityAds.initialize(this, unityGameId, unityAdsListener,false);
            }
            else if(adNetworkIds[adNetworkIndex] == 5){
                // Id 5 selects the Appnext interstitial. loadAd is called before the callbacks are
                // set, so they must be in place before the SDK reports back asynchronously.
                appnextInterstitial = new com.appnext.ads.interstitial.Interstitial(this,appnextId);
                appnextInterstitial.loadAd();

                // Success dismisses the progress dialog and records type 5; the opened and clicked
                // callbacks below do nothing.
                appnextInterstitial.setOnAdLoadedCallback(new OnAdLoaded() {
                    @Override
                    public void adLoaded(String bannersPlacementId, AppnextAdCreativeType adCreativeType) {
                        progressDialog.dismiss();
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
                        if (cropOptions.noOutputImage) {
                            finishWithResult(null, null, 1);
                        } else {
                            Uri outputUri = getOutputUri();
                            cropImageView.saveCroppedImageAsync(outputUri, cropOptions.outputCompressFormat, cropOptions.outputCompressQuality, cropOptions.outputRequestWidth, cropOptions.outputRequestHeight, cropOptions.outputRequestSizeOptions);
                        }
                    }
                });
                // Appnext reports failures as a string message, which is ignored; only the chain
                // position changes.
                appnextInterstitial.setOnAdErrorCallback(new OnAdError() {
                    @Override
                    public void adError(String error) {
                        if (adNetworkIndex < adNetworkCount) {
                            ++adNetworkIndex;
                            loadInterstitialAd();
                        }
                    }
                });
            }
        }else{
            // Reached when the list is empty or every network has failed, so the dialog does not
            // wait for the 3000 ms timer.
            progressDialog.dismiss();
        }
    }

    /**
     * Fills the banner or native slot from the network at bannerIndex: 0 Google native, 1 Facebook
     * native, 2 AdManager banner, 3 Appnext native. Only the id-2 branch has a failure callback
     * that moves to the next entry; with bannerCount 0 nothing is loaded.
     */
    private void loadBannerAd(){
        if(bannerIndex < bannerCount) {
            if (bannerNetworkIds[bannerIndex] == 0) {
                loadAdmobNativeAd();
            } else if (bannerNetworkIds[bannerIndex] == 1) {
                loadFbNativeAd();
            } else if (bannerNetworkIds[bannerIndex] == 2) {
                // The banner is created with AdConstants.BANNER_SIZE and inserted at index 0 of
                // bannerContainer at full width and wrap-content height.
                AdManager.init(this, appKey, AdManager.AdType.BANNER);
                final FrameLayout bannerContainer = findViewById(IdResources.bannerContainer);
                final IronSourceBannerLayout bannerView = AdManager.createBanner(this, AdConstants.BANNER_SIZE);
                bannerContainer.addView(bannerView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                bannerView.setBannerListener(new BannerListener() {

                    @Override public void onBannerAdClicked() { }

                    @Override
                    public void onBannerAdLoadFailed(AdErrorInfo adErrorInfo) {
                        // The failure callback posts its work with runOnUiThread before touching
                        // views; it clears the container so the next network starts from an empty
                        // slot.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bannerContainer.removeAllViews();
                                if(bannerIndex < bannerCount) {
                                    ++bannerIndex;
                                    loadBannerAd();
                                }
                            }
                        });
                    }

                    @Override public void onBannerAdScreenPresented() {}
                    @Override public void onBannerAdLeftApplication() {}
                    @Override public void onBannerAdScreenDismissed() {}
                    @Override public void onBannerAdLoaded() {}
                });
                AdManager.loadBanner(bannerView);

            }else if(bannerNetworkIds[bannerIndex] == 3){
                // Appnext's native ad fills a different container than the banner branch does, so
                // both can coexist in the layout.
                loadAppnextNativeAd();
            }

        }


    }
    /**
     * Reads both network orders and all ids from preferences, then starts both chains. With "2,0"
     * and length 2 the interstitial ids become {2, 0}; a stored length smaller than the token
     * count leaves the extra ids unread.
     */
    private void loadAdConfig() {
        adNetworkOrder = preferences.getString("str_adnetwork_crop","");
        bannerNetworkOrder = preferences.getString("str_banner_priority","");
        adNetworkCount = preferences.getInt("len_adnetwork_crop",0);
        bannerCount = preferences.getInt("len_banner_priority",0);

        // The stored length must not exceed the number of tokens, or nextToken throws; each id
        // array is sized to its length. A length of 0 leaves the chain empty.
        StringTokenizer stringToken = new StringTokenizer(adNetworkOrder, ",");
        // Each array is replaced with one of exactly the stored length, so loops that stop at the
        // count never index past its end.
        adNetworkIds = new int[adNetworkCount];
        for (int i = 0; i < adNetworkCount; i++)
            adNetworkIds[i] = Integer.parseInt(stringToken.nextToken());

        StringTokenizer bannerToken = new StringTokenizer(bannerNetworkOrder, ",");
        bannerNetworkIds = new int[bannerCount];
        for (int i = 0; i < bannerCount; i++)
            bannerNetworkIds[i] = Integer.parseInt(bannerToken.nextToken());

        // These ids are read after the order arrays are parsed and before any load starts; each
        // SDK constructor gets its string as stored.
        nativeAdmobId = preferences.getString("native_admob","");
        interAdmobId = preferences.getString("inter_admob","");
        nativeFbId = preferences.getString("native_fbads","");
        interFbId = preferences.getString("inter_fbads","");
        appKey = preferences.getString("appkey","");
        appnextId = preferences.getString("appnext_id","");
        unityGameId = preferences.getString("unity_id","");
        unityPlacementId = preferences.getString("placementidunity","");
        // Both chains start here, before AudienceNetworkAds.initialize and Appnext.init below run.
        loadInterstitialAd();
        loadBannerAd();
        AudienceNetworkAds.initialize(this);
        Appnext.init(this);

        // Sets an AdManager metadata key after the chains have been started.
        AdManager.setMetaData("Facebook_IS_CacheFlag", "ALL");

    }
    /**
     * Receives Unity Ads callbacks for the id-4 entry; it runs the same ready, close and fallback
     * steps as the other networks' listeners.
     */
    public class UnityAdsListener implements IUnityAdsListener {

        private UnityAdsListener() {
        }

        @Override
        public void onUnityAdsReady(String placementId) {
            // Any placement becoming ready sets type 4; showInterstitialAd then checks
            // unityPlacementId specifically before showing.
            progressDialog.dismiss();
            loadedAdType = 4;
        }

        @Override
        public void onUnityAdsStart(String placementId) {

        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {

            // Runs the deferred crop step whatever FinishState the ad ended with, whether
            // completed, skipped or error.
            if (cropOptions.noOutputImage) {
                finishWithResult(null, null, 1);
            } else {
                Uri outputUri = getOutputUri();
                cropImageView.saveCroppedImageAsync(outputUri, cropOptions.outputCompressFormat, cropOptions.outputCompressQuality, cropOptions.outputRequestWidth, cropOptions.outputRequestHeight, cropOptions.outputRequestSizeOptions);
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

            // Dismisses the dialog on error, then advances the chain; if another network follows,
            // its callbacks dismiss the dialog again when they report.
            progressDialog.dismiss();
            if(adNetworkIndex < adNetworkCount){
                ++adNetworkIndex;
                loadInterstitialAd();
            }
        }
    }

    /**
     * Called once from onCreate; it uses the non-sticky IMMERSIVE flag, while onWindowFocusChanged
     * later applies IMMERSIVE_STICKY on API 23 and above.
     */
    private void enterImmersiveMode() {
        View v = this.getWindow().getDecorView();
        // The LAYOUT flags lay content out behind the system bars, so the layout does not jump
        // when the status and navigation bars are hidden.
        int uiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE;

        v.setSystemUiVisibility(uiVisibility);
    }

    /**
     * Binds the crop view and the three buttons; onClick tells them apart by view id, so all three
     * share this activity as listener.
     */
    private void initViews() {
        cropImageView = findViewById(IdResources.cropImageView);
        rotateButton = findViewById(IdResources.rotate_cropimage);
        cropButton = findViewById(IdResources.crop_cropimage);
        backButton = findViewById(IdResources.back);
        backButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        cropButton.setOnClickListener(this);
    }

    /**
     * Inflates the Facebook native layout into native_ad_container, adds the AdChoices view and
     * registers the container for clicks. Called only from loadFbNativeAd's load callback, with
     * the same ad that the field holds.
     */
    private void renderFbNativeAd(NativeAd fbNativeAd) {
        // Releases any previous view registration of this ad before a new layout is registered
        // below.
        fbNativeAd.unregisterView();

        fbNativeAdLayout = findViewById(IdResources.native_ad_container);
        adContainerView = (RelativeLayout)
                LayoutInflater.from(this).inflate(LayoutResources.fb_native_large, fbNativeAdLayout, false);
        fbNativeAdLayout.addView(adContainerView);
        LinearLayout adChoicesContainer = findViewById(IdResources.ad_choices_container);
        // The AdChoices view is built against the NativeAdLayout, and the choices container is
        // cleared first so repeated rendering leaves only one.
        AdOptionsView adOptionsView = new AdOptionsView(this, fbNativeAd, fbNativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.


        com.facebook.ads.MediaView nativeAdMedia = adContainerView.findViewById(IdResources.native_ad_media);
        Button nativeAdCallToAction = adContainerView.findViewById(IdResources.native_ad_call_to_action);
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(
                fbNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(fbNativeAd.getAdCallToAction());


        // Register the CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        // Only the call-to-action button is passed as clickable, so taps elsewhere in the
        // container are not registered as ad clicks.
        this.fbNativeAd.registerViewForInteraction(adContainerView, nativeAdMedia, clickableViews);
    }

    /**
     * Loads the Facebook native ad for banner id 1 and renders it when it loads; errors are
     * ignored, so the slot stays empty.
     */
    private void loadFbNativeAd(){
        fbNativeAd = new NativeAd(context, nativeFbId);
        final com.facebook.ads.NativeAdListener fbAdListener = new com.facebook.ads.NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            // The load callback compares the loaded ad with the current field and returns early if
            // they differ, so only the latest request is rendered.
            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                if (fbNativeAd == null || fbNativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                renderFbNativeAd(fbNativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }
        };
        fbNativeAd.loadAd(
                fbNativeAd.buildLoadAdConfig()
                       .withAdListener(fbAdListener)
                        .build());
    }

    /**
     * Binds the Google unified native ad to its view: the media and call-to-action views are set
     * before setNativeAd so that call registers the assets already in place.
     */
    private void bindUnifiedAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView adView) {

        // Set the media view.
        adView.setMediaView(adView.findViewById(IdResources.ad_media));

        // Set other ad assets.
        adView.setCallToActionView(adView.findViewById(IdResources.ad_call_to_action));

        // The media content is set directly on the MediaView rather than left to setNativeAd.
        adView.getMediaView().setMediaContent(unifiedNativeAd.getMediaContent());
        // The call to action may be missing, so check before trying to display it.
        if (unifiedNativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        }
        // Called last, after the asset views and their content have been assigned.
        adView.setNativeAd(unifiedNativeAd);
    }

    /**
     * Loads a Google unified native ad for banner id 0 into fl_adplaceholder; failures are ignored
     * and do not move the banner chain.
     */
    private void loadAdmobNativeAd(){
        AdLoader.Builder builder = new AdLoader.Builder(this, nativeAdmobId);
        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    // OnUnifiedNativeAdLoadedListener implementation.
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Destroy the previous ad before replacing it.
                        if (CropImageActivity.this.unifiedNativeAd != null) {
                            CropImageActivity.this.unifiedNativeAd.destroy();
                        }
                        CropImageActivity.this.unifiedNativeAd = unifiedNativeAd;

                        FrameLayout frameLayout =
                                findViewById(IdResources.fl_adplaceholder);
                        // Inflated with a null parent, so the root's layout parameters come from
                        // the FrameLayout it is added to below.
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                                .inflate(LayoutResources.google_native_large, null);
                        bindUnifiedAdView(unifiedNativeAd,adView);
                        // Clears the placeholder first, so a second loaded ad replaces the first
                        // view instead of stacking under it.
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }

                });

        // Video creatives start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);


        // The load and failure overrides only call super or do nothing; rendering happens in the
        // unified-ad callback above.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }
    /**
     * Called when saveCroppedImageAsync finishes; forwards the saved URI, any error and the sample
     * size to finishWithResult, which closes the activity.
     */
    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        // Listeners are only attached between onStart and onStop, so a save that finishes while
        // the activity is stopped does not reach this method.
        finishWithResult(result.getUri(), result.getError(), result.getSampleSize());
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        // A failed image load ends the activity with the error at once; on success the starting
        // crop window and rotation from the options are applied.
        if (error == null) {
            if (cropOptions.initialCropWindowRectangle != null) {
                cropImageView.setCropRect(cropOptions.initialCropWindowRectangle);
            }
            // initialRotation of -1 or less means none was requested; 0 and above are applied as
            // degrees.
            if (cropOptions.initialRotation > -1) {
                cropImageView.setRotatedDegrees(cropOptions.initialRotation);
            }
        } else {
            // A null URI and sample size 1 are reported together with the load error.
            finishWithResult(null, error, 1);
        }
    }

    /**
     * Called from the crop button. Each case checks that the recorded network's ad is still ready;
     * if it is, the ad is shown and its close callback later runs the crop step, otherwise the
     * crop step runs right away.
     */
    public void showInterstitialAd(){
         // loadedAdType holds the last network that reported ready; 7, the initial value, and any
         // other unmatched value go to the default branch.
         switch (loadedAdType){
            case 0:
                // Relies on interstitialAd having been created; type 0 is only set from that ad's
                // own load callback.
                if(interstitialAd.isLoaded()){
                    interstitialAd.show();
                }else{
                    if(cropOptions.noOutputImage) {
                        finishWithResult(null, null, 1);
                    } else{
                        Uri outputUri = getOutputUri();
                        cropImageView.saveCroppedImageAsync(outputUri, cropOptions.outputCompressFormat, cropOptions.outputCompressQuality, cropOptions.outputRequestWidth, cropOptions.outputRequestHeight, cropOptions.outputRequestSizeOptions);
                    }
                }
                break;

            case 1:
                if(fbInterstitial.isAdLoaded()) {
                    fbInterstitial.show();
                }else{
                    if (cropOptions.noOutputImage) {
                        finishWithResult(null, null, 1);
                    } else {
                        Uri outputUri = getOutputUri();
                        cropImageView.saveCroppedImageAsync(outputUri, cropOptions.outputCompressFormat, cropOptions.outputCompressQuality, cropOptions.outputRequestWidth, cropOptions.outputRequestHeight, cropOptions.outputRequestSizeOptions);
                    }
                }
                break;
            case 2:
                if(AdManager.isInterstitialReady()){
                    AdManager.showInterstitial("Home_Screen");
                }else {
                    if (cropOptions.noOutputImage) {
                        finishWithResult(null, null, 1);
                    } else {
                        Uri outputUri = getOutputUri();
                        cropImageView.saveCroppedImageAsync(outputUri, cropOptions.outputCompressFormat, cropOptions.outputCompressQuality, cropOptions.outputRequestWidth, cropOptions.outputRequestHeight, cropOptions.outputRequestSizeOptions);
                    }
                }
                break;

            case 3:
                if(AdManager.isOfferwallAvailable()){
                    AdManager.showOfferwall("Home_Screen");
                }else{
                    if (cropOptions.noOutputImage) {
                        finishWithResult(null, null, 1);
                    } else {
                        Uri outputUri = getOutputUri();
                        cropImageView.saveCroppedImageAsync(outputUri, cropOptions.outputCompressFormat, cropOptions.outputCompressQuality, cropOptions.outputRequestWidth, cropOptions.outputRequestHeight, cropOptions.outputRequestSizeOptions);
                    }
                }
                break;
            case 4:
                if(UnityAds.isReady(unityPlacementId)){
                    UnityAds.show(this, unityPlacementId);
                }else{
                    if (cropOptions.noOutputImage) {
                        finishWithResult(null, null, 1);
                    } else {
                        Uri outputUri = getOutputUri();
                        cropImageView.saveCroppedImageAsync(outputUri, cropOptions.outputCompressFormat, cropOptions.outputCompressQuality, cropOptions.outputRequestWidth, cropOptions.outputRequestHeight, cropOptions.outputRequestSizeOptions);
                    }
                }
                break;
            case 5:
                if(appnextInterstitial.isAdLoaded()){
                    appnextInterstitial.showAd();
                }else{
                    if (cropOptions.noOutputImage) {
                        finishWithResult(null, null, 1);
                    } else {
                        Uri outputUri = getOutputUri();
                        cropImageView.saveCroppedImageAsync(outputUri, cropOptions.outputCompressFormat, cropOptions.outputCompressQuality, cropOptions.outputRequestWidth, cropOptions.outputRequestHeight, cropOptions.outputRequestSizeOptions);
                    }
                }
                break;
            // No ad is ready: the crop runs without an ad. With noOutputImage set, the activity
            // finishes immediately with no URI.
            default:
                if(cropOptions.noOutputImage) {
                    finishWithResult(null, null, 1);
                } else{
                    Uri outputUri = getOutputUri();
                    cropImageView.saveCroppedImageAsync(outputUri, cropOptions.outputCompressFormat, cropOptions.outputCompressQuality, cropOptions.outputRequestWidth, cropOptions.outputRequestHeight, cropOptions.outputRequestSizeOptions);
                }
                break;
        }

    }


    /**
     * Returns the caller's output URI, or when it equals Uri.EMPTY a new temp file in the app
     * cache directory. Expects outputUri to be non-null, since equals is called on it.
     */
    public Uri getOutputUri() {
        Uri outputUri = cropOptions.outputUri;
        // Only the exact Uri.EMPTY value triggers a temp file; any other URI, even an
        // empty-looking one, is returned as given.
        if (outputUri.equals(Uri.EMPTY)) {
            try {
                // The extension follows the compress format: JPEG gives ".jpg", PNG gives ".png",
                // and any other format gives ".webp", e.g. a PNG crop becomes cropped<digits>.png.
                String ext =
                        cropOptions.outputCompressFormat == Bitmap.CompressFormat.JPEG
                                ? ".jpg"
                                : cropOptions.outputCompressFormat == Bitmap.CompressFormat.PNG ? ".png" : ".webp";
                // File.createTempFile adds a unique part between prefix and suffix, so repeated
                // crops do not overwrite each other.
                outputUri = Uri.fromFile(File.createTempFile("cropped", ext, getCacheDir()));
            } catch (IOException e) {
                // A failed temp file creation is rethrown unchecked, so the crop never starts with
                // a missing URI.
                throw new RuntimeException("Failed to create temp file for output image", e);
            }
        }
        return outputUri;
    }

    /**
     * Packs the outcome into a CropImage.ActivityResult under CROP_IMAGE_EXTRA_RESULT. Crop
     * points, rectangle and rotation are read from the view at call time, so they describe the
     * crop as it stands when finishing.
     */
    public Intent buildResultIntent(Uri uri, Exception error, int sampleSize) {
        // The first argument is null, so the result carries no original image URI, only the output
        // URI passed in.
        CropImage.ActivityResult result =
                new CropImage.ActivityResult(
                        null,
                        uri,
                        error,
                        cropImageView.getCropPoints(),
                        cropImageView.getCropRect(),
                        cropImageView.getRotatedDegrees(),
                        sampleSize);
        Intent intent = new Intent();
        intent.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, result);
        return intent;
    }

    /**
     * Closes the screen with a canceled result and the slide-out animation instead of returning a
     * crop.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishWithAnimation();
    }

    /**
     * The three checks are independent ifs on view ids; each click matches at most one of the
     * three distinct button ids.
     */
    @Override
    public void onClick(View v) {
        // Back finishes with RESULT_CANCELED and a slide animation.
        if (v.getId() == backButton.getId()) {
            finishWithAnimation();
        }
        if (v.getId() == cropButton.getId()) {
            showInterstitialAd();
        }
        if (v.getId() == rotateButton.getId()) {
            rotateImage(cropOptions.rotationDegrees);
        }
    }

    /**
     * Order matters: the layout must be set before initViews, the dialog must exist before
     * loadAdConfig can dismiss it, and crop options are read after the ad chains have started.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutResources.crop_image_activity);
        enterImmersiveMode();
        context = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        // Non-cancelable, so the user cannot dismiss it before an ad reports or the timer below
        // fires.
        progressDialog = new ProgressDialog(this,StyleResources.MyAlertDialogStyle);
        progressDialog.setMessage("please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The timer dismisses the dialog after 3000 ms if no ad callback has done so, so a slow
        // network cannot block the screen.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        }, 3000);

        // Runs before loadAdConfig, whose banner branches look views up in the same content view.
        initViews();
        loadAdConfig();
        Intent intent = getIntent();
        Uri source = intent.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        // Options come from the launching intent; the crop window settings are applied
        // immediately, while initial rotation and rectangle wait for onSetImageUriComplete.
        cropOptions = intent.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
        cropImageView.setCropWindowOptions(cropOptions.guidelines, cropOptions.fixAspectRatio, cropOptions.aspectRatioX, cropOptions.aspectRatioY);
        // The source image is only loaded on first creation; on recreation from a saved bundle
        // this method does not request it again.
        if (bundle == null) {
            cropImageView.setImageUriAsync(source);
        }

    }

    /**
     * Listeners are attached here and removed in onStop, so image-load and crop callbacks reach
     * the activity only while it is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        cropImageView.setOnSetImageUriCompleteListener(this);
        cropImageView.setOnCropImageCompleteListener(this);
    }

    /**
     * Clearing the listeners while stopped keeps async results from calling into a stopped
     * activity.
     */
    @Override
    public void onStop() {
        super.onStop();
        cropImageView.setOnSetImageUriCompleteListener(null);
        cropImageView.setOnCropImageCompleteListener(null);
    }

    /**
     * Reapplies fullscreen with IMMERSIVE_STICKY whenever the window regains focus on API 23 and
     * above, so bars brought back by a swipe or a dialog hide again.
     */
    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    /**
     * Rotates the view by the given degrees; the rotate button passes cropOptions.rotationDegrees
     * on each click, so the image turns by that step each time.
     */
    public void rotateImage(int degrees) {
        cropImageView.rotateImage(degrees);
    }
    /**
     * Final step of every crop path: the result code depends only on whether error is null, and
     * the activity closes right after.
     */
    public void finishWithResult(Uri uri, Exception error, int sampleSize) {
        // A null error gives RESULT_OK; any error gives CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE,
        // while the intent still carries the crop geometry.
        setResult(error == null ? RESULT_OK : CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, buildResultIntent(uri, error, sampleSize));
        finish();
    }

    /**
     * Sets RESULT_CANCELED before finish so the caller sees a cancel, not a crop result.
     */
    public void finishWithAnimation(){
        setResult(AppCompatActivity.RESULT_CANCELED);
        // Slide animations are set just before finish to apply to this activity's exit.
        overridePendingTransition(AnimResources.slide_from_left,AnimResources.slide_to_right);
        finish();
    }

}
