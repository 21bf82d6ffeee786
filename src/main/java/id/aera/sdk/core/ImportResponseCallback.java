/*
 * Func1 that takes the server's SendResult and hands it to importInitializationResponse. When the
 * import succeeds, its auth token becomes a success InitializationResponse for onSuccess, and when
 * it fails, the error reaches onError unchanged.
 */
package id.aera.sdk.core;

import id.aera.sdk.AeraError;
import id.aera.sdk.http.SendResult;

public final class ImportResponseCallback implements Func1 {
    public final SdkImplementation sdkImplementation;
    public final OnInitializationSuccess onSuccess;
    public final Func1<AeraError> onError;

    public ImportResponseCallback(SdkImplementation sdkImplementation, OnInitializationSuccess onSuccess, Func1<AeraError> onError) {
        this.sdkImplementation = sdkImplementation;
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    public void apply(Object obj) {
        // Anything other than a SendResult throws ClassCastException here.
        SendResult sendResult = (SendResult) obj;
        // Import success and error route back through this instance to the listeners of
        // initializationBioFallback.
        sdkImplementation.importInitializationResponse(sendResult, new InitializationSuccessCallback(this), new InitializationErrorCallback(this));
    }
}
