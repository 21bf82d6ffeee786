package id.aera.sdk.core;

/**
 * Receives the response of a successful initialization.
 */
public interface OnInitializationSuccess {

    void onSuccess(InitializationResponse initializationResponse);
}
