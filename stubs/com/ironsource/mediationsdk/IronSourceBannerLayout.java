// Stand-in for the mediation SDK's banner layout: a FrameLayout as tall as its banner size that
// holds the listener AdManager.loadBanner reports to; the stand-in's banners have nothing to draw.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import vellelia.eidmubarak.photo.frame.ZenroNo.AdConstants;
import vellelia.eidmubarak.photo.frame.ZenroNo.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    private BannerListener bannerListener;

    public IronSourceBannerLayout(Activity activity, AdConstants size) {
        super(activity);
        setMinimumHeight(Math.round(size.getHeight() * activity.getResources().getDisplayMetrics().density));
    }

    public void setBannerListener(BannerListener listener) {
        bannerListener = listener;
    }

    public BannerListener getBannerListener() {
        return bannerListener;
    }
}
