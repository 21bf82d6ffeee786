/*
 * Starts fingerprint-gated signing of the given bytes and brings up the fingerprint sheet. run
 * asks SdkTEE for a Signature bound to the key alias. It then stores FpOk and FpError handlers on
 * the AeraCryptoImpl, both wired to a success and an error callback that hold this runnable.
 * Finally it starts the fingerprint controller listening with that signature. Failures during
 * setup go straight to the error callback, which can later reach usageCallback or registrationView
 * through the fields kept here.
 */
package id.aera.sdk.core;

import android.content.Context;

import id.aera.sdk.AeraError;
import id.aera.sdk.AeraErrorCode;
import id.aera.sdk.common.SdkUncheckedException;

import java.security.Signature;

import no.rema.bella.R;

/** Runs fingerprint signing logic */
public final class FingerprintSigningRunnable implements Runnable {
    /** Crypto implementation used for signing */
    public final AeraCrypto aeraCrypto;
    /** SDK implementation object */
    public final SdkImplementation implementation;
    /** Shows the UI and collects data about activation */
    public final RegistrationView registrationView;
    /** Keyalias for the key to sign with */
    public final String keyalias;
    /** data to sign */
    public final byte[] tobeSignedBytes;
    /** callback to report status to application */
    public final UsageCallback usageCallback;
    /** Surrounding context */
    public final Context regContext;

    public FingerprintSigningRunnable(
            SdkImplementation implementation,
            AeraCrypto aeraCrypto,
            RegistrationView registrationView,
            String keyalias,
            byte[] tobeSignedBytes,
            UsageCallback usageCallback,
            Context regContext) {
        this.aeraCrypto = aeraCrypto;
        this.implementation = implementation;
        this.registrationView = registrationView;
        this.keyalias = keyalias;
        this.tobeSignedBytes = tobeSignedBytes;
        this.usageCallback = usageCallback;
        this.regContext = regContext;
    }

    @Override
    public void run() {
        FingerprintSuccessCallback onSuccess = new FingerprintSuccessCallback(this);
        FingerprintErrorCallback onError = new FingerprintErrorCallback(this);
        // This cast is outside the try, so an AeraCrypto that is not an AeraCryptoImpl throws out
        // of run instead of reaching onError.
        AeraCryptoImpl aeraCryptoImpl = (AeraCryptoImpl) aeraCrypto;
        try {
            Signature signature = new SdkTEE().getSCASignature(keyalias, aeraCryptoImpl.SHA256withECDSA);
            // The handlers are stored in fields of the shared crypto object, so a later run on the
            // same object replaces them.
            aeraCryptoImpl.fpOk = aeraCryptoImpl.new FpOk(onSuccess, onError, tobeSignedBytes, registrationView);
            aeraCryptoImpl.fpError = aeraCryptoImpl.new FpError(onSuccess, onError, tobeSignedBytes, signature,
                    registrationView);
            // Listening starts before the sheet is shown; if it throws, the UI changes below are
            // skipped.
            aeraCryptoImpl.fingerPrintController.startListening(signature, aeraCryptoImpl.fpOk, aeraCryptoImpl.fpError);
            implementation.log.d("S1 fingerprint listening");
            // show the fingerprint sheet
            registrationView.disableErrorRetryButton = true;
            registrationView.log.d("Show fingerprint sheet");
            // Fades out the web view, error and loading containers, then fades in the fingerprint
            // sheet and slides it to its resting position.
            registrationView.webView.animate().alpha(0.0F);
            registrationView.errorContainer.animate().alpha(0.0F);
            registrationView.loadingContainer.animate().alpha(0.0F);
            registrationView.fingerprintSheet.animate().alpha(1.0F);
            registrationView.fingerprintSheet.animate().translationY(0.0F);
        } catch (SdkUncheckedException e) {
            aeraCryptoImpl.log.d("Fingerprint signing failed");
            // The exception's code is passed on as the error object, and FingerprintErrorCallback
            // casts it to AeraError.
            onError.apply(e.code);
        } catch (Exception e) {
            aeraCryptoImpl.log.d("Fingerprint signing failed");
            Context context = aeraCryptoImpl.context;
            // INITIALIZATION_SIGNING_ERROR is not one of the lockout codes, so
            // FingerprintErrorCallback turns it into the generic signing error shown in the view.
            onError.apply(new AeraError(AeraErrorCode.INITIALIZATION_SIGNING_ERROR,
                    context.getString(R.string.aera_sdk_signing_error_reason),
                    context.getString(R.string.aera_sdk_try_again_suggestion), e.getMessage()));
        }
    }
}
