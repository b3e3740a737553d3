// Stand-in for the mediation SDK's error object (AdManager's failures): a code and a message.
package vellelia.eidmubarak.photo.frame.ZenroNo;

public class AdErrorInfo {
    private final int errorCode;
    private final String errorMessage;

    public AdErrorInfo(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + ": " + errorMessage;
    }
}
