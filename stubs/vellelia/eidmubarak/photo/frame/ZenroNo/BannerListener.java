// Stand-in for the mediation SDK's banner listener, which AdManager calls through the banner layout.
package vellelia.eidmubarak.photo.frame.ZenroNo;

public interface BannerListener {
    void onBannerAdLoaded();

    void onBannerAdLoadFailed(AdErrorInfo error);

    void onBannerAdClicked();

    void onBannerAdScreenPresented();

    void onBannerAdScreenDismissed();

    void onBannerAdLeftApplication();
}
