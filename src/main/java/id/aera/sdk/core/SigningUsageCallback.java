/*
 * Maps signing outcomes onto the activation flow. On success, the signature is added to the TLV
 * map, the map is packed into a RegisterRequest payload, and the request is handed to onSuccess.
 * Cancel and fallback behave the same: with allowFallback they start the device credential flow,
 * and otherwise they delete the SDK and report a "Cancelled" SIGNING_ERROR. onSigningFailed always
 * deletes the SDK before reporting, while authentication errors are reported without deleting it.
 */
package id.aera.sdk.core;

import id.aera.sdk.AeraError;
import id.aera.sdk.AeraErrorCode;
import id.aera.sdk.common.TlvMap;
import id.aera.sdk.http.RegisterRequest;

/** Receives the signing result and builds the register request */
public final class SigningUsageCallback implements UsageCallback {
    /**
     * Used for logging, SDK deletion and the device credential fallback.
     */
    public final SdkImplementation implementation;
    /** Called on error */
    public final Func1 onError;
    /** If the fallback to device credentials should be used when signing is cancelled. */
    public final boolean allowFallback;
    /** Tlv map */
    public final TlvMap tlvMap;
    /** Called with the signature data when signing was successful */
    public final Func1<RegisterRequest> onSuccess;

    public SigningUsageCallback(
            SdkImplementation implementation,
            Func1 onError,
            boolean allowFallback,
            TlvMap tlvMap,
            Func1<RegisterRequest> onSuccess) {
        this.implementation = implementation;
        this.onError = onError;
        this.allowFallback = allowFallback;
        this.tlvMap = tlvMap;
        this.onSuccess = onSuccess;
    }

    @Override
    public void onAuthenticationError(int errorCode, String message) {
        implementation.log.d("SignV onError BPI:"+errorCode+" "+message);
        // The numeric code goes into the detail text; for example, errorCode 7 gives "BPIErr:7".
        final AeraError rError = new AeraError(AeraErrorCode.SIGNING_ERROR, message,
                null, "BPIErr:"+errorCode);
        onError.apply(rError);
    }

    @Override
    public void onSigningCancelled() {
        implementation.log.d("SignV cancelled");
        if(allowFallback) {
            implementation.doDeviceCredentialIntentAfterCancel();
        } else {
            implementation.deleteSdk();
            final AeraError rError = new AeraError(AeraErrorCode.SIGNING_ERROR, "Cancelled");
            onError.apply(rError);
        }
    }

    @Override
    public void onSigningFailed(AeraError rError) {
        implementation.log.d("SignV failed:"+rError);
        // The SDK is deleted before onError runs, so the error handler already sees it removed.
        implementation.deleteSdk();
        onError.apply(rError);
    }

    @Override
    public void onSigningFallback() {
        implementation.log.d("SignV fallback - should this be allowed?");
        if(allowFallback) {
            implementation.doDeviceCredentialIntentAfterCancel();
        } else {
            implementation.deleteSdk();
            final AeraError rError = new AeraError(AeraErrorCode.SIGNING_ERROR, "Cancelled");
            onError.apply(rError);
        }
    }

    @Override
    public void onSigningSuccessful(SigningResult signingResult) {
        // The signature is added after the entries KeyGenSuccessCallback placed in the same map.
        tlvMap.addEntry(signingResult.signatureBytes, 2);
        // pack serializes every entry now in the map, not only the signature.
        byte[] payload = tlvMap.pack();

        RegisterRequest registerRequest = new RegisterRequest();
        registerRequest.payload = payload;
        onSuccess.apply(registerRequest);
    }
}
