/*
 * Runs one fingerprint authentication around a caller's Signature through FingerprintManagerCompat
 * and reports the outcome to the AeraCryptoImpl callbacks. startListening stores the
 * CancellationSignal that stopListening later cancels, so a stop only affects the most recent
 * start. Within each request's callback, the hasResolved flag keeps a success from being reported
 * after a reported error and reports non-lockout errors at most once. Lockout errors and
 * unrecognized-finger attempts go to onError every time.
 */
package id.aera.sdk.core;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import id.aera.sdk.AeraError;
import id.aera.sdk.AeraErrorCode;
import id.aera.sdk.util.LoggerDefaultImpl;

import java.security.Signature;

public final class FingerPrintController {

    private final LoggerDefaultImpl log = new LoggerDefaultImpl(getClass().getName());
    /**
     * Null when no request is pending; each startListening that reaches authenticate replaces it,
     * and stopListening clears it.
     */
    private CancellationSignal cancellationSignal = null;
    private final FingerprintManagerCompat fingerprintManager;

    public interface OnErrorCallback {
    }

    public interface OnAuthenticatedCallback {
    }

    public FingerPrintController(Context context) {
        this.fingerprintManager = FingerprintManagerCompat.from(context);
    }

    public void stopListening() {
        log.trace("fp stopping");

        // The null check makes stopListening a no-op before any start or after an earlier stop.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    public void startListening(
            final Signature signature,
            final AeraCryptoImpl.FpOk onSuccess,
            final AeraCryptoImpl.FpError onError) {

        // The same CryptoObject is read back on success, so the signature handed to onSuccess is
        // the one authenticated here.
        final FingerprintManagerCompat.CryptoObject cryptoObject =
                new FingerprintManagerCompat.CryptoObject(signature);

        // Without hardware or enrolled fingerprints, no request starts and onError gets
        // SIGNING_ERROR at once.
        if (fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
            cancellationSignal = new CancellationSignal();
            fingerprintManager.authenticate(cryptoObject, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {

                // it seems that multiple cancel can happen - let's note it.
                private boolean hasResolved;

                @Override
                public void onAuthenticationError(int sCode, CharSequence errString) {
                    log.trace("finger error: " + errString);
                    log.trace("finger error code: " + sCode);

                    if (sCode == FingerprintManager.FINGERPRINT_ERROR_USER_CANCELED) {
                        log.trace("finger error: canceled by user");
                    }

                    // Cancellation codes, from the system or the user, end without any callback,
                    // so the caller is told nothing when the request is cancelled.
                    if (sCode != FingerprintManager.FINGERPRINT_ERROR_CANCELED && sCode != FingerprintManager.FINGERPRINT_ERROR_USER_CANCELED) {
                        // Lockout codes map to their own AeraErrorCodes and are reported even if
                        // the request was already resolved.
                        if (sCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                            hasResolved = true;

                            final AeraError aeraError =
                                    new AeraError(AeraErrorCode.BIOMETRIC_ERROR_LOCKOUT, errString.toString());
                            onError.onError(aeraError);
                            return;
                        } else if (sCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT) {
                            hasResolved = true;

                            final AeraError aeraError =
                                    new AeraError(AeraErrorCode.BIOMETRIC_ERROR_LOCKOUT_PERMANENT, errString.toString());
                            onError.onError(aeraError);
                            return;

                        } else {
                            // Other error codes are reported as SIGNING_ERROR only while nothing
                            // has been reported yet, so a second error, or one that follows a
                            // success, is dropped.
                            if (!hasResolved) {
                                hasResolved = true;

                                final AeraError aeraError =
                                        new AeraError(AeraErrorCode.SIGNING_ERROR, errString.toString());
                                onError.onError(aeraError);
                            }
                            return;
                        }
                    }
                }

                // A success after an already reported error is ignored; the first success marks
                // the request resolved.
                @Override
                public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult authenticationResult) {

                    // keep this safe
                    if (hasResolved)
                        return;
                    hasResolved = true;

                    final Signature signature = cryptoObject.getSignature();
                    onSuccess.doOnAuthenticationSuccess(signature);
                }
                // Called for each unrecognized finger without touching hasResolved, so onError may
                // fire several times and a later match still reaches onSuccess.
                @Override
                public void onAuthenticationFailed() {
                    log.trace("finger failed");

                    final AeraError aeraError =
                            new AeraError(AeraErrorCode.SIGNING_ERROR, "Fingerprint not recognized");
                    onError.onError(aeraError);
                }

                // Help messages are only logged and never reach the caller.
                @Override
                public void onAuthenticationHelp(int helpMsgId, CharSequence helpMsg) {
                    log.trace("finger help: " + helpMsg);
                }

            }, null);
        } else {
            onError.onError(new AeraError(AeraErrorCode.SIGNING_ERROR, "No fingerprints available"));
        }
    }
}
