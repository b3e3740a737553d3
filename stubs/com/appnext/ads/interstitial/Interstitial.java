// Stand-in for the Appnext SDK's Interstitial: no network. A load answers on the main looper, never
// inside the call: an empty placement id fails through the error callback, any other id fills with
// a static creative. showAd on a filled ad reports opened, then closed, as if the user closed it at
// once; the ad is then used up.
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;

public class Interstitial {
    private final String placementId;
    private OnAdLoaded onAdLoaded;
    private OnAdOpened onAdOpened;
    private OnAdClicked onAdClicked;
    private OnAdClosed onAdClosed;
    private OnAdError onAdError;
    private boolean loaded;

    public Interstitial(Context context, String placementId) {
        this.placementId = placementId == null ? "" : placementId;
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        onAdLoaded = callback;
    }

    public void setOnAdOpenedCallback(OnAdOpened callback) {
        onAdOpened = callback;
    }

    public void setOnAdClickedCallback(OnAdClicked callback) {
        onAdClicked = callback;
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
        onAdClosed = callback;
    }

    public void setOnAdErrorCallback(OnAdError callback) {
        onAdError = callback;
    }

    public void loadAd() {
        loaded = false;
        final boolean fills = !placementId.isEmpty();
        // Callbacks are read on delivery, so those set after loadAd still hear the answer.
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = fills;
            if (fills && onAdLoaded != null) {
                onAdLoaded.adLoaded(placementId, AppnextAdCreativeType.STATIC);
            } else if (!fills && onAdError != null) {
                onAdError.adError(AppnextError.NO_ADS);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void showAd() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (onAdOpened != null) {
                onAdOpened.adOpened();
            }
            if (onAdClosed != null) {
                onAdClosed.onAdClosed();
            }
        });
    }
}
