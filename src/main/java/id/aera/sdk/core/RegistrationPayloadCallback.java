/*
 * Takes a RegisterRequest and replaces its payload with the MsgEncUtil-secured form. It then posts
 * the request through postTLV to the SDK implementation's post endpoint under the web-safe session
 * key. Errors go to the parent RegistrationBidCallback's onError, and a RegistrationSendCallback
 * over this instance handles the reply.
 */
package id.aera.sdk.core;

import id.aera.sdk.AeraError;
import id.aera.sdk.AeraErrorCode;
import id.aera.sdk.http.RegisterRequest;

/**
 * Secures the registration payload and posts it to the server.
 */
public final class RegistrationPayloadCallback implements Func1 {
    public final RegistrationBidCallback parent;

    public RegistrationPayloadCallback(RegistrationBidCallback parent) {
        this.parent = parent;
    }

    public void apply(Object registerRequestObj) {
        RegisterRequest registerRequest = (RegisterRequest) registerRequestObj;
        byte[] secPayload;
        try {
            secPayload = new MsgEncUtil().securePayload(registerRequest.payload);
        } catch (Exception e) {
            // If securing fails, nothing is sent and the payload stays unchanged. The error code
            // is INITIALIZATION_SECURE_REQUEST_ERROR, and the message comes from the exception.
            AeraError error = new AeraError(AeraErrorCode.INITIALIZATION_SECURE_REQUEST_ERROR, e.getMessage(), null);
            parent.onError.apply(error);
            return;
        }

        registerRequest.payload = secPayload;

        SdkImplementation sdkImplementation = parent.sdkImplementation;
        String postEndpoint = sdkImplementation.postEndpoint;
        String sessionKeyWebSafe = sdkImplementation.sessionKeyWebSafe;
        RegistrationSendCallback registrationSendCallback = new RegistrationSendCallback(this);
        sdkImplementation.postTLV(parent.registrationView, registerRequest, postEndpoint, sessionKeyWebSafe, registrationSendCallback, parent.onError);
    }
}
