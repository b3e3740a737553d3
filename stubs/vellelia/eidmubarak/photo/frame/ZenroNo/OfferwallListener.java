// Stand-in for the mediation SDK's offerwall listener, which AdManager calls.
package vellelia.eidmubarak.photo.frame.ZenroNo;

public interface OfferwallListener {
    void onOfferwallAvailable(boolean available);

    void onOfferwallOpened();

    void onOfferwallShowFailed(AdErrorInfo error);

    /** Returns whether the app took the credits. */
    boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag);

    void onGetOfferwallCreditsFailed(AdErrorInfo error);

    void onOfferwallClosed();
}
