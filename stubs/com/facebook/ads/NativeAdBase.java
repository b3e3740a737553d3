// Stand-in for the Audience Network SDK's NativeAdBase: no network. A load answers on the main
// looper: an empty placement id fails through onError (code 1001, no fill), any other id fills
// with an ad whose call to action is "Learn More".
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class NativeAdBase implements Ad {
    private final String placementId;
    protected NativeAdListener listener;
    private boolean loaded;
    protected final List<View> registeredViews = new ArrayList<>();

    public NativeAdBase(Context context, String placementId) {
        this.placementId = placementId == null ? "" : placementId;
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        listener = config.listener;
        loaded = false;
        final boolean fills = !placementId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = fills;
            if (listener == null) {
                return;
            }
            if (fills) {
                // Unlike the SDK, a fill here is never followed by onMediaDownloaded or
                // onLoggingImpression.
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError(1001, "No fill: empty placement id"));
            }
        });
    }

    public boolean hasCallToAction() {
        return loaded;
    }

    public String getAdCallToAction() {
        return loaded ? "Learn More" : null;
    }

    /** Takes the click handling off the views registered for this ad. */
    public void unregisterView() {
        for (View view : registeredViews) {
            view.setOnClickListener(null);
        }
        registeredViews.clear();
    }

    public static final class NativeLoadAdConfig {
        private final NativeAdListener listener;

        private NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }

    public static final class NativeAdLoadConfigBuilder {
        private NativeAdListener listener;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }
}
