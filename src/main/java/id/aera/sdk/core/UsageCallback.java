package id.aera.sdk.core;

import id.aera.sdk.AeraError;
import id.aera.sdk.common.SdkUncheckedException;

/**
 * Outcome of one signing with a user-bound key. The two default methods adapt the raw results of
 * BiometricHelper to onSigningFailed and onSigningSuccessful.
 */
public interface UsageCallback {

    void onAuthenticationError(int errorCode, String message);

    void onSigningSuccessful(SigningResult signingResult);

    void onSigningFallback();

    void onSigningCancelled();

    void onSigningFailed(AeraError aeraError);

    default void onSigningError(SdkUncheckedException exception) {
        onSigningFailed(exception.code);
    }

    default void onSigningSuccess(byte[] signatureBytes) {
        SigningResult signingResult = new SigningResult();
        signingResult.signatureBytes = signatureBytes;
        onSigningSuccessful(signingResult);
    }
}
