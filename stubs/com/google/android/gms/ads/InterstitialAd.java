// Stand-in for the AdMob SDK's InterstitialAd: no network. A load answers on the main looper, never
// inside the call: an empty ad unit id fails (code 1, invalid request), any other id fills. show on
// a filled ad reports opened, then closed, as if the user closed it at once; the ad is then used up.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private String adUnitId = "";
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * The id can be set again here; the SDK throws IllegalStateException once it is set.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId == null ? "" : adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = false;
        final boolean fills = !adUnitId.isEmpty();
        // The listener is read when the answer is delivered, so one set after loadAd still hears it.
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = fills;
            if (listener == null) {
                return;
            }
            if (fills) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(new LoadAdError(1, "Empty ad unit id"));
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdOpened();
                listener.onAdClosed();
            }
        });
    }
}
