// Stand-in for the Audience Network SDK's NativeAd: a registered view reports a click on it
// through the listener's onAdClicked.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * adView and mediaView are ignored here, unlike the SDK.
     */
    public void registerViewForInteraction(View adView, MediaView mediaView, List<View> clickableViews) {
        unregisterView();
        for (View view : clickableViews) {
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(this);
                }
            });
            registeredViews.add(view);
        }
    }
}
