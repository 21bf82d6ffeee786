/*
 * Handles a usage signing error from a FingerprintSigningTask and logs it. Lockout, permanent
 * lockout and a permanently invalidated key go to the task's usage callback as onSigningFailed.
 * Any other error is replaced by a generic SIGNING_ERROR whose reason and suggestion fill the
 * usage view's error title and text. The error container is then faded in and the biometric view
 * hidden.
 */
package id.aera.sdk.core;

import id.aera.sdk.AeraError;
import id.aera.sdk.AeraErrorCode;

import no.rema.bella.R;

/** Called when usage signing failed */
public final class UsageErrorCallback implements Func1 {
    /** Usage signing task */
    public final FingerprintSigningTask task;

    public UsageErrorCallback(FingerprintSigningTask task) {
        this.task = task;
    }

    @Override
    public void apply(Object errorObj) {
        // Any argument that is not an AeraError throws a ClassCastException here.
        AeraError rError = (AeraError)errorObj;
        task.sdkImplementation.log.d("S3 error:"+rError);
        if (AeraErrorCode.BIOMETRIC_ERROR_LOCKOUT.equals(rError.code) ||
                AeraErrorCode.BIOMETRIC_ERROR_LOCKOUT_PERMANENT.equals(rError.code) ||
                AeraErrorCode.SIGNING_ERROR_KEY_PERM_INVALIDATED.equals(rError.code)) {
            task.usageCallback.onSigningFailed(rError);
        } else {
            // Signing error
            rError = new AeraError(AeraErrorCode.SIGNING_ERROR,
                    task.sdkImplementation.context.getString(R.string.aera_sdk_signing_error_reason), null);
            // The original error is discarded; only the generic error's texts are shown.
            task.usageView.errorContainer.animate().alpha(1.0F);
            task.usageView.errorTitle.setText(rError.reason);
            task.usageView.errorText.setText(rError.suggestion);
            task.usageView.hideBiometricView();
        }
    }
}
