/*
 * Maps the outcome of usage signing onto the initialization flow. A successful signature is
 * appended to the TLV map, and the packed map is passed to onSuccess as a RegisterRequest payload.
 * Fallback and cancellation start the device-credential flow when allowFallback is set, and
 * otherwise call deleteSdk and report "Cancelled". Authentication and signing failures become
 * AeraErrors for onError.
 */
package id.aera.sdk.core;

import id.aera.sdk.AeraError;
import id.aera.sdk.AeraErrorCode;
import id.aera.sdk.common.TlvMap;
import id.aera.sdk.http.RegisterRequest;

public final class UsageSigningCallback implements UsageCallback {
    public final SdkImplementation sdkImplementation;
    public final Func1 onError;
    public final boolean allowFallback;
    public final TlvMap tlvMap;
    public final Func1 onSuccess;

    public UsageSigningCallback(SdkImplementation sdkImplementation, Func1 onError, boolean allowFallback, TlvMap tlvMap, Func1 onSuccess) {
        this.sdkImplementation = sdkImplementation;
        this.onError = onError;
        this.allowFallback = allowFallback;
        this.tlvMap = tlvMap;
        this.onSuccess = onSuccess;
    }

    @Override
    public void onAuthenticationError(int errorCode, String message) {
        // The platform code is kept as "BPIErr:" plus the number, so code 7 gives "BPIErr:7".
        // Unlike the other failure paths, this one does not call deleteSdk.
        AeraError error = new AeraError(AeraErrorCode.SIGNING_ERROR, message, null, "BPIErr:" + errorCode);
        onError.apply(error);
    }

    @Override
    public void onSigningFallback() {
        // With fallback allowed, control passes to doDeviceCredentialIntentAfterCancel, and
        // onError is not called.
        if (allowFallback) {
            sdkImplementation.doDeviceCredentialIntentAfterCancel();
            return;
        }

        sdkImplementation.deleteSdk();

        AeraError error = new AeraError(AeraErrorCode.SIGNING_ERROR, "Cancelled");
        onError.apply(error);
    }

    @Override
    public void onSigningCancelled() {
        if (allowFallback) {
            sdkImplementation.doDeviceCredentialIntentAfterCancel();
            return;
        }

        sdkImplementation.deleteSdk();

        AeraError error = new AeraError(AeraErrorCode.SIGNING_ERROR, "Cancelled");
        onError.apply(error);
    }

    @Override
    public void onSigningFailed(AeraError aeraError) {
        sdkImplementation.deleteSdk();

        onError.apply(aeraError);
    }

    @Override
    public void onSigningSuccessful(SigningResult signingResult) {
        // The signature is added under tag 2 before pack, so it ends up in the payload. The map
        // field is changed in place.
        tlvMap.addEntry(signingResult.signatureBytes, 2);
        byte[] packedData = tlvMap.pack();

        RegisterRequest registerRequest = new RegisterRequest();
        registerRequest.payload = packedData;

        onSuccess.apply(registerRequest);
    }
}
