package id.aera.sdk.core;

import id.aera.sdk.http.SendResult;

/** Called with the result of sending the initialization request */
public final class InitializeResultCallback implements Func1<SendResult> {
    /** Surrounding context */
    public final SdkImplementation implementation;
    /** Shows the UI and collects data about activation */
    public final RegistrationView registrationView;
    /** Called when initialization was successful */
    public final OnInitializationSuccess onSuccess;
    /** Called when initialization failed */
    public final Func1 onError;

    public InitializeResultCallback(
            SdkImplementation implementation,
            RegistrationView registrationView,
            OnInitializationSuccess onSuccess, Func1 onError) {
        this.implementation = implementation;
        this.registrationView = registrationView;
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    /**
     * Hands the server result to importInitializationResponse. Success reaches onSuccess with only
     * the auth token; failure reaches onError with the AeraError unchanged.
     */
    @Override
    public void apply(SendResult sendResult) {
        implementation.importInitializationResponse(sendResult, new InitializeSuccessCallback(this), new InitializeErrorCallback(this));
    }
}
