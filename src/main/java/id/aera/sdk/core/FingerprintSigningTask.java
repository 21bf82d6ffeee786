/*
 * Runs one fingerprint-confirmed signing step for usage. It first fetches the SCA Signature for
 * the key alias from SdkTEE, then stores FpOk and FpError handlers on the crypto object and starts
 * the fingerprint controller with them. Finally it animates the fingerprint sheet into view. A
 * failure in either stage becomes an AeraError passed to a UsageErrorCallback built over this
 * task, and a key-loading failure returns before listening starts.
 */
package id.aera.sdk.core;

import android.content.Context;
import android.security.keystore.KeyPermanentlyInvalidatedException;

import id.aera.sdk.AeraError;
import id.aera.sdk.AeraErrorCode;
import id.aera.sdk.common.SdkUncheckedException;

import java.security.Signature;
import java.security.UnrecoverableKeyException;

import no.rema.bella.R;

/**
 * Loads the signing key and starts fingerprint authentication for usage signing.
 */
public final class FingerprintSigningTask implements Runnable {
    public final SdkImplementation sdkImplementation;
    public final AeraCrypto aeraCrypto;
    public final UsageView usageView;
    public final String keyAlias;
    public final byte[] tbs;
    public final UsageCallback usageCallback;

    public FingerprintSigningTask(SdkImplementation sdkImplementation, AeraCryptoImpl aeraCrypto,
                               UsageView usageView, String keyAlias, byte[] tbs, UsageCallback usageCallback) {
        this.sdkImplementation = sdkImplementation;
        this.aeraCrypto = aeraCrypto;
        this.usageView = usageView;
        this.keyAlias = keyAlias;
        this.tbs = tbs;
        this.usageCallback = usageCallback;
    }

    @Override
    public void run() {
        String alias = keyAlias;
        // Both callbacks are built once, and each takes this task as its parent. They are shared
        // by the key-loading error paths and by the FpOk and FpError handlers below.
        UsageSuccessCallback fpOk = new UsageSuccessCallback(this);
        UsageErrorCallback fpError = new UsageErrorCallback(this);
        // The constructor only accepts an AeraCryptoImpl, so this cast holds for any task built
        // through it.
        AeraCryptoImpl crypto = (AeraCryptoImpl) aeraCrypto;
        Context context = crypto.context;
        new SdkTEE();
        Signature scaSignature;
        try {
            scaSignature = SdkTEE.getSCASignature(alias, crypto.SHA256withECDSA);
        } catch (UnrecoverableKeyException e) {
            // Each of the three key-invalidation catches reports
            // SIGNING_ERROR_KEY_PERM_INVALIDATED with the same reason and re-initialize
            // suggestion. Only the trailing tag differs, and from the second catch on it also
            // carries the exception message.
            fpError.apply(new AeraError(AeraErrorCode.SIGNING_ERROR_KEY_PERM_INVALIDATED,
                    context.getString(R.string.aera_sdk_signing_permanent_error_reason),
                    context.getString(R.string.reinitialize_sdk_suggestion), "CP:6301"));
            return;
        } catch (KeyPermanentlyInvalidatedException e) {
            fpError.apply(new AeraError(AeraErrorCode.SIGNING_ERROR_KEY_PERM_INVALIDATED,
                    context.getString(R.string.aera_sdk_signing_permanent_error_reason),
                    context.getString(R.string.reinitialize_sdk_suggestion), "CP:6302 " + e.getMessage()));
            return;
        } catch (SdkUncheckedException e) {
            fpError.apply(new AeraError(AeraErrorCode.SIGNING_ERROR_KEY_PERM_INVALIDATED,
                    context.getString(R.string.aera_sdk_signing_permanent_error_reason),
                    context.getString(R.string.reinitialize_sdk_suggestion), "CP:6303 " + e.getMessage()));
            return;
        } catch (Exception e) {
            // Any other exception becomes a plain SIGNING_ERROR with just the message. This catch
            // must stay last, because Java rejects a narrower catch placed after it.
            fpError.apply(new AeraError(AeraErrorCode.SIGNING_ERROR, e.getMessage()));
            return;
        }
        try {
            // The handlers are kept on the crypto object and then given to startListening. FpError
            // alone also receives the signature object.
            crypto.fpOk = crypto.new FpOk(fpOk, fpError, tbs, usageView);
            crypto.fpError = crypto.new FpError(fpOk, fpError, tbs, scaSignature, usageView);
            crypto.fingerPrintController.startListening(scaSignature, crypto.fpOk, crypto.fpError);
            // Show the fingerprint sheet and hide any previous error
            BaseView view = usageView;
            view.errorContainer.animate().alpha(0.0F);
            view.fingerprintSheet.animate().alpha(1.0F);
            view.fingerprintSheet.animate().translationY(0.0F);
        } catch (Exception e) {
            // Reached if handler creation, startListening or the animations throw. If only the
            // animations fail, listening has already started when the error is reported.
            fpError.apply(new AeraError(AeraErrorCode.SIGNING_ERROR, e.getMessage()));
        }
    }
}
