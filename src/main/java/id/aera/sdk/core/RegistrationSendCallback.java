/*
 * Hands the server's SendResult to importInitializationResponse. Its success and error callbacks
 * follow parent links back to the RegistrationBidCallback's onSuccess and onError.
 */
package id.aera.sdk.core;

import id.aera.sdk.http.SendResult;

/**
 * Imports the server response to the secured registration request.
 */
public final class RegistrationSendCallback implements Func1 {
    public final RegistrationPayloadCallback parent;

    public RegistrationSendCallback(RegistrationPayloadCallback parent) {
        this.parent = parent;

    }

    public void apply(Object obj) {
        SendResult sendResult = (SendResult) obj;
        parent.parent.sdkImplementation.importInitializationResponse(sendResult,
                new RegistrationSuccessCallback(this),
                new RegistrationErrorCallback(this));
    }
}
