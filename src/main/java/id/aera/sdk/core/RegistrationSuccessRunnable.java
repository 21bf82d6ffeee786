/*
 * Built and run immediately by RegistrationSuccessCallback. It turns the result's authToken into a
 * success InitializationResponse.
 */
package id.aera.sdk.core;

import id.aera.sdk.AeraInitializeResult;

/**
 * Reports a successful registration with the received auth token.
 */
public final class RegistrationSuccessRunnable implements Runnable {
    public final RegistrationSuccessCallback parent;
    public final AeraInitializeResult aeraInitializeResult;

    public RegistrationSuccessRunnable(RegistrationSuccessCallback parent, AeraInitializeResult aeraInitializeResult) {
        this.parent = parent;
        this.aeraInitializeResult = aeraInitializeResult;
    }

    public void run() {
        final InitializationResponse response = InitializationResponse.success(aeraInitializeResult.authToken);
        // Walks RegistrationSuccessCallback, RegistrationSendCallback, RegistrationPayloadCallback
        // and then RegistrationBidCallback to reach the caller's success listener.
        parent.parent.parent.parent.onSuccess.onSuccess(response);
    }
}
