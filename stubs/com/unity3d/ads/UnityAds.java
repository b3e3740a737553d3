// Stand-in for the Unity Ads SDK's UnityAds: no network. initialize answers on the main looper,
// never inside the call: an empty game id fails through onUnityAdsError (INITIALIZE_FAILED), any
// other id makes the default placement ready (onUnityAdsReady). show of a ready placement reports
// start, then finish (COMPLETED), as if the user watched it at once; the ad is then used up.
// Unlike the SDK, the stand-in keeps only the latest listener, so a finished screen hears nothing
// more.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INITIALIZE_FAILED, SHOW_ERROR }

    private static final String DEFAULT_PLACEMENT = "video";
    private static IUnityAdsListener listener;
    private static boolean ready;

    private UnityAds() {
    }

    public static void addListener(IUnityAdsListener newListener) {
        listener = newListener;
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener newListener, boolean testMode) {
        addListener(newListener);
        initialize(activity, gameId, testMode);
    }

    /**
     * testMode is ignored here; the SDK serves test ads when it is true.
     */
    public static void initialize(Activity activity, String gameId, boolean testMode) {
        ready = false;
        final boolean fills = gameId != null && !gameId.isEmpty();
        post(() -> {
            ready = fills;
            if (listener == null) {
                return;
            }
            if (fills) {
                listener.onUnityAdsReady(DEFAULT_PLACEMENT);
            } else {
                listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "Empty game id");
            }
        });
    }

    /** True once initialised with a game id and not yet shown, for any non-empty placement id. */
    public static boolean isReady(String placementId) {
        return ready && placementId != null && !placementId.isEmpty();
    }

    /** Shows the given placement. */
    public static void show(Activity activity, String placementId) {
        final boolean shows = isReady(placementId);
        ready = false;
        post(() -> {
            if (listener == null) {
                return;
            }
            if (shows) {
                listener.onUnityAdsStart(placementId);
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            } else {
                listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "No ad ready");
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
