/*
 * Routes an AeraError from fingerprint signing. Lockout, permanent lockout and a permanently
 * invalidated key go to the task's usage callback as onSigningFailed. Every other code is replaced
 * by a generic SIGNING_ERROR shown in the registration view, so the original code is not passed
 * on.
 */
package id.aera.sdk.core;

import id.aera.sdk.AeraError;
import id.aera.sdk.AeraErrorCode;

import no.rema.bella.R;

/** Called when the fingerprint failed */
public final class FingerprintErrorCallback implements Func1 {
    /** fingerprint signing runnable, identifies data */
    public final FingerprintSigningRunnable task;

    public FingerprintErrorCallback(FingerprintSigningRunnable task) {
        this.task = task;
    }

    @Override
    public void apply(Object errorObj) {
        // Any argument that is not an AeraError throws a ClassCastException here.
        AeraError rError = (AeraError)errorObj;
        if (AeraErrorCode.BIOMETRIC_ERROR_LOCKOUT.equals(rError.code) ||
                AeraErrorCode.BIOMETRIC_ERROR_LOCKOUT_PERMANENT.equals(rError.code) ||
                AeraErrorCode.SIGNING_ERROR_KEY_PERM_INVALIDATED.equals(rError.code)) {
            task.usageCallback.onSigningFailed(rError);
        } else {
            // Signing error
            task.registrationView.showError(
                    new AeraError(AeraErrorCode.SIGNING_ERROR,
                            task.regContext.getString(R.string.aera_sdk_signing_error_reason), null));
        }
    }
}
