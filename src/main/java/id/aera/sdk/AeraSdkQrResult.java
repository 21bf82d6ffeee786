package id.aera.sdk;

/**
 * Client facing listener for the results of the QR flow.
 */
public interface AeraSdkQrResult extends AeraSdkResult {

    /**
     * Called when the user cancelled the QR flow.
     */
    public void onQRCancel();

    /**
     * Called when the QR flow failed.
     */
    public void onQRFailure();

    /**
     * Called when the QR flow succeeded.
     */
    public void onQRSuccess();

}
