package id.aera.sdk;

/**
 * Client facing listener for the results of user authentication.
 */
public interface AeraSdkAuthResult extends AeraSdkResult {

    /**
     * Called when the user cancelled authentication.
     */
    public void onUserAuthCancel();

    /**
     * Called when user authentication failed.
     */
    public void onUserAuthFailure();

    /**
     * Called when user authentication succeeded.
     */
    public void onUserAuthSuccess();

}
