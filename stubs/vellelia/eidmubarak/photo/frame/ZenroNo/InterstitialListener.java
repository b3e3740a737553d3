// Stand-in for the mediation SDK's interstitial listener, which AdManager calls.
package vellelia.eidmubarak.photo.frame.ZenroNo;

public interface InterstitialListener {
    void onInterstitialAdReady();

    void onInterstitialAdLoadFailed(AdErrorInfo error);

    void onInterstitialAdOpened();

    void onInterstitialAdClosed();

    void onInterstitialAdShowSucceeded();

    void onInterstitialAdShowFailed(AdErrorInfo error);

    void onInterstitialAdClicked();
}
