package id.aera.sdk;

/**
 * One callback each for cancel, failure and success, like the auth and QR result listeners.
 */
public interface AeraSdkSigningResult extends AeraSdkResult {

    /**
     * Called when signing was cancelled.
     */
    public void onSigningCancel();

    /**
     * Called when signing failed.
     */
    public void onSigningFailure();

    /**
     * Called when signing succeeded.
     */
    public void onSigningSuccess();

}
