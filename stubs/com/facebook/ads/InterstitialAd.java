// Stand-in for the Audience Network SDK's InterstitialAd: no network. A load answers on the main
// looper, never inside the call: an empty placement id fails through onError (code 1001, no fill),
// any other id fills. show on a filled ad reports displayed, then dismissed, as if the user closed
// it at once; the ad is then used up until loaded again.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId == null ? "" : placementId;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        loadAd();
    }

    /** Loads again with the listener of the last config. */
    public void loadAd() {
        loaded = false;
        final boolean fills = !placementId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = fills;
            if (listener == null) {
                return;
            }
            if (fills) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError(1001, "No fill: empty placement id"));
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                // Unlike the Audience Network SDK, onLoggingImpression and onAdClicked never fire
                // for an interstitial here.
                listener.onInterstitialDisplayed(this);
                listener.onInterstitialDismissed(this);
            }
        });
        return true;
    }

    public static final class InterstitialLoadAdConfig {
        private final InterstitialAdListener listener;

        private InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    public static final class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }
}
