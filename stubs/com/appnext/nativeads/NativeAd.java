// Stand-in for the Appnext SDK's native NativeAd: no network. A load answers on the main looper: an
// empty placement id fails through onError, any other id fills with a static creative. A view
// registered as clickable reports a click through onAdClicked.
package com.appnext.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;

public class NativeAd {
    private final String placementId;
    private NativeAdListener listener;
    private int privacyPolicyColor;
    private MediaView mediaView;
    private NativeAdView nativeAdView;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId == null ? "" : placementId;
    }

    public void setPrivacyPolicyColor(int color) {
        privacyPolicyColor = color;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(NativeAdRequest request) {
        final boolean fills = !placementId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (fills) {
                listener.onAdLoaded(this, AppnextAdCreativeType.STATIC);
            } else {
                listener.onError(this, new AppnextError(AppnextError.NO_ADS));
            }
        });
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    public void registerClickableViews(View view) {
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(this);
            }
        });
    }

    public void setNativeAdView(NativeAdView nativeAdView) {
        this.nativeAdView = nativeAdView;
    }
}
