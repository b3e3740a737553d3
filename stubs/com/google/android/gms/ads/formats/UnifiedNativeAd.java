// Stand-in for the AdMob SDK's UnifiedNativeAd: a filled native ad with a call to action and empty
// media; destroy marks it used up.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.MediaContent;

public class UnifiedNativeAd {
    private final String callToAction;
    private final MediaContent mediaContent = new MediaContent() { };
    private boolean destroyed;

    public UnifiedNativeAd(String callToAction) {
        this.callToAction = callToAction;
    }

    /** Null once destroyed, as the ad then has no assets. */
    public String getCallToAction() {
        return destroyed ? null : callToAction;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public void destroy() {
        destroyed = true;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
