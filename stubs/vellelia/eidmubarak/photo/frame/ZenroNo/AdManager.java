// Stand-in for the mediation SDK's static entry point (interstitial, offerwall and banner): no
// network. Every answer is posted to the main looper, never given inside the call, and goes to the
// listener set at the time it is delivered. An empty app key fails: loadInterstitial through
// onInterstitialAdLoadFailed, the offerwall (made available by init) through
// onGetOfferwallCreditsFailed, loadBanner through onBannerAdLoadFailed; any other key fills. Before a
// fill isInterstitialReady/isOfferwallAvailable are false. showInterstitial on a ready ad reports
// opened, show succeeded, then closed, as if the user closed it at once (the ad is then used up);
// showOfferwall reports opened, then closed. Showing what is not there reports the show failure.
package vellelia.eidmubarak.photo.frame.ZenroNo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.IronSourceBannerLayout;

import java.util.HashMap;
import java.util.Map;

public final class AdManager {
    public enum AdType { REWARDED_VIDEO, INTERSTITIAL, OFFERWALL, BANNER }

    private static final int ERROR_NO_FILL = 509;
    private static final int ERROR_SHOW = 520;

    private static String appKey = "";
    private static final Map<String, String> metaData = new HashMap<>();
    private static InterstitialListener interstitialListener;
    private static OfferwallListener offerwallListener;
    private static boolean interstitialReady;
    private static boolean offerwallAvailable;

    private AdManager() {
    }

    /** Keeps the app key for later loads; asking for the offerwall makes it available (or fails). */
    public static void init(Activity activity, String key, AdType... types) {
        appKey = key == null ? "" : key;
        for (AdType type : types) {
            if (type == AdType.OFFERWALL) {
                offerwallAvailable = false;
                final boolean fills = hasKey();
                post(() -> {
                    offerwallAvailable = fills;
                    if (offerwallListener == null) {
                        return;
                    }
                    if (fills) {
                        offerwallListener.onOfferwallAvailable(true);
                    } else {
                        offerwallListener.onGetOfferwallCreditsFailed(new AdErrorInfo(ERROR_NO_FILL, "Empty app key"));
                    }
                });
            }
        }
    }

    public static void setMetaData(String key, String value) {
        metaData.put(key, value);
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        interstitialReady = false;
        final boolean fills = hasKey();
        post(() -> {
            interstitialReady = fills;
            if (interstitialListener == null) {
                return;
            }
            if (fills) {
                interstitialListener.onInterstitialAdReady();
            } else {
                interstitialListener.onInterstitialAdLoadFailed(new AdErrorInfo(ERROR_NO_FILL, "Empty app key"));
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial(String placementName) {
        final boolean shows = interstitialReady;
        interstitialReady = false;
        post(() -> {
            if (interstitialListener == null) {
                return;
            }
            if (shows) {
                interstitialListener.onInterstitialAdOpened();
                interstitialListener.onInterstitialAdShowSucceeded();
                interstitialListener.onInterstitialAdClosed();
            } else {
                interstitialListener.onInterstitialAdShowFailed(new AdErrorInfo(ERROR_SHOW, "No interstitial ready"));
            }
        });
    }

    public static void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
    }

    public static boolean isOfferwallAvailable() {
        return offerwallAvailable;
    }

    public static void showOfferwall(String placementName) {
        final boolean shows = offerwallAvailable;
        post(() -> {
            if (offerwallListener == null) {
                return;
            }
            if (shows) {
                offerwallListener.onOfferwallOpened();
                offerwallListener.onOfferwallClosed();
            } else {
                offerwallListener.onOfferwallShowFailed(new AdErrorInfo(ERROR_SHOW, "No offerwall available"));
            }
        });
    }

    public static IronSourceBannerLayout createBanner(Activity activity, AdConstants size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(final IronSourceBannerLayout banner) {
        final boolean fills = hasKey();
        post(() -> {
            BannerListener listener = banner.getBannerListener();
            if (listener == null) {
                return;
            }
            if (fills) {
                listener.onBannerAdLoaded();
            } else {
                listener.onBannerAdLoadFailed(new AdErrorInfo(ERROR_NO_FILL, "Empty app key"));
            }
        });
    }

    private static boolean hasKey() {
        return !appKey.isEmpty();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
