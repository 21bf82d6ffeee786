package id.aera.sdk;

/**
 * Client facing listener for the results of initialization (request code 11335).
 */
public interface AeraSdkInitializationResult extends AeraSdkResult {

    /**
     * Called when initialization succeeded, with the authentication token of the identity server.
     */
    public void onInitializationSuccess(String authToken);

    /**
     * Called when the user cancelled initialization.
     */
    public void onInitializationCancel();

    /**
     * Called when initialization failed.
     */
    public void onInitializationFailure(AeraError error);

}
