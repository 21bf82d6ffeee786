/*
 * Creates the SDK's Android Keystore keys and handles the fingerprint signing callbacks.
 * genEarlyKeys makes a fresh AES-GCM key and an RSA decryption key pair, and puts the RSA public
 * key and a zero byte into a new TlvMap. On level 24 and above it also passes the alias and map to
 * SdkTEE.storeCertsAndChallenge before returning the map. FpOk and FpError are the success and
 * error callbacks for FingerPrintController. FpOk signs tbs once the fingerprint unlocks the
 * Signature. FpError either restarts listening after a signing error or ends the flow. A retry
 * restarts listening with the outer fpOk and fpError fields, so a caller must assign both before
 * listening starts.
 */
package id.aera.sdk.core;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.widget.ImageView;
import android.widget.TextView;

import id.aera.sdk.AeraError;
import id.aera.sdk.AeraErrorCode;
import id.aera.sdk.common.TlvMap;
import id.aera.sdk.util.LevelUtil;
import id.aera.sdk.util.LoggerDefaultImpl;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.spec.RSAKeyGenParameterSpec;

import javax.crypto.KeyGenerator;

import no.rema.bella.R;

public final class AeraCryptoImpl implements AeraCrypto {

    public final LoggerDefaultImpl log = new LoggerDefaultImpl(AeraCryptoImpl.class.getName());

    public final Context context;
    public final FingerPrintController fingerPrintController;
    public final String SHA256withECDSA = "SHA256withECDSA";
    /**
     * Null until a caller assigns them; the FpError retry hands this same pair back to
     * startListening, so both must be set before the first listen.
     */
    public FpOk fpOk = null;
    public FpError fpError = null;

    public AeraCryptoImpl(Context context) {
        this.context = context;
        this.fingerPrintController = new FingerPrintController(context);
    }

    /**
     * signMotpPayload is used only as the key attestation challenge, and only when the level check
     * passes; on lower levels the returned map holds just tags 26 and 27.
     */
    public final TlvMap genEarlyKeys(final byte[] signMotpPayload) throws Exception {
        new LoggerDefaultImpl(KeyValueDataStore.class.getName());
        new LoggerDefaultImpl(SdkKeyHandler.class.getName());
        final TlvMap tlvMap = new TlvMap();

        new SdkTEE();
        new UtilTEE();

        System.currentTimeMillis();
        //1. Generating AES key as ENCRYPTION key
        final KeyGenerator keyGenerator =
                KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        // The AES key is 128-bit, usable for both encrypt and decrypt, and fixed to GCM without
        // padding; each call generates a new key under the same alias.
        keyGenerator.init(
                new KeyGenParameterSpec.Builder(
                        "sdkEnc",
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .setKeySize(128)
                        .build());
        keyGenerator.generateKey();

        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
        // The RSA pair is 2048-bit with public exponent F4 (65537), decrypt-only with OAEP padding
        // over SHA-1 or SHA-256, and needs no user authentication, so it can be used without a
        // prompt.
        KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder("sdkcore_msg", KeyProperties.PURPOSE_DECRYPT)
                .setAlgorithmParameterSpec(new java.security.spec.RSAKeyGenParameterSpec(2048, java.security.spec.RSAKeyGenParameterSpec.F4))
                .setDigests(KeyProperties.DIGEST_SHA1, KeyProperties.DIGEST_SHA256)
                .setUserAuthenticationRequired(false)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP);

        // The attestation challenge is set only on level 24 and up; from Android P on, StrongBox
        // is explicitly turned off so the key goes to the regular keystore backing.
        if (LevelUtil.isLevel24OrHigher()) {
            builder.setAttestationChallenge(signMotpPayload);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                builder.setIsStrongBoxBacked(false);
            }
        }

        keyPairGenerator.initialize(builder.build());

        // The private key never leaves the keystore; only the public key's standard X.509 encoding
        // goes into the map.
        KeyPair rsaKey = keyPairGenerator.generateKeyPair();
        // public key of the sdkcore_msg key pair
        tlvMap.addEntry(rsaKey.getPublic().getEncoded(), 26);

        tlvMap.addEntry((byte) 0, 27);

        // Storing certificates needs both the LevelUtil check and API 24, which is the same
        // condition under which the attestation challenge was set above.
        if (LevelUtil.isLevel24OrHigher() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            SdkTEE.storeCertsAndChallenge(
                    "sdkcore_msg",
                    tlvMap,
                    -10,
                    -14, false
            );
        }
        return tlvMap;
    }


    /**
     * Holds what a successful fingerprint scan needs: the bytes to sign, the two result callbacks
     * and the view whose status text changes.
     */
    public final class FpOk implements FingerPrintController.OnAuthenticatedCallback {

        public final Func1<SigningResult> onSuccess;
        public final Func1<AeraError> onError;
        public final byte[] tbs;
        public final BaseView baseView;

        public FpOk(
                Func1<SigningResult> onSuccess,
                Func1<AeraError> onError,
                byte[] tbs,
                BaseView baseView) {
            this.onSuccess = onSuccess;
            this.onError = onError;
            this.tbs = tbs;
            this.baseView = baseView;
        }

        /**
         * The fingerprint unlocked the signature: signs tbs and hands the bytes to onSuccess, or
         * the failure to onError.
         */
        public final void doOnAuthenticationSuccess(Signature signature) {
            byte[] signatureBytes;
            try {
                // update must come before sign; the Signature must already be initialised and
                // unlocked by the fingerprint, otherwise sign throws and the catch reports
                // SIGNING_ERROR.
                signature.update(tbs);
                signatureBytes = signature.sign();
            } catch (Exception e) {
                onError.apply(new AeraError(AeraErrorCode.SIGNING_ERROR, e.getMessage()));
                // Returning here keeps the view from showing success text when signing failed.
                return;
            }
            baseView.setSuccessText(context);
            // run is called directly, not posted, so onSuccess fires on this callback's own thread
            // before the method returns.
            new SigningSuccessRunnable(this, signatureBytes).run();
        }
    }

    /**
     * Only onError, the Signature and the view are kept, because the retry path needs the
     * Signature and view while the final failure needs onError.
     */
    public final class FpError implements FingerPrintController.OnErrorCallback {

        public final Func1<AeraError> onError;

        public final Signature scaSignature;
        public final BaseView baseView;

        public FpError(
                Func1<SigningResult> onSuccess,
                Func1<AeraError> onError,
                byte[] tbs,
                Signature scaSignature,
                BaseView baseView) {
            this.onError = onError;
            this.scaSignature = scaSignature;
            this.baseView = baseView;
        }

        public final void onError(final AeraError error) {
            log.d("onError" + error.reason);
            // a signing error lets the user retry, any other error ends the flow
            if (error.code.equals(AeraErrorCode.SIGNING_ERROR)) {
                log.d("onAuthenticationError, user needs to proceed with pin/password");
                baseView.setFailedTextAndImage(context);

                // Listening stops at once, so no scan is taken while the failure image is shown
                // during the one-second pause.
                fingerPrintController.stopListening();

                // After 1000 ms on the main looper the sheet is reset to its original message and
                // icon and listening resumes. For example, a failed scan shows the error image for
                // one second and then the prompt is live again.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // reset the sheet and listen for the fingerprint again
                        try {
                            TextView itemStatus = baseView.fingerprintSheet.findViewById(R.id.item_status);
                            itemStatus.setText(baseView.displayMessage);
                            ImageView fpImage = baseView.fingerprintSheet.findViewById(R.id.img_fingerprint);
                            fpImage.setImageResource(R.drawable.ic_fingerprint_fp2);
                        } catch (Exception err) {
                            err.printStackTrace();
                        }

                        // This reuses the outer fpOk and fpError fields, not this instance, so
                        // later errors go through whatever pair is assigned then.
                        fingerPrintController.startListening(scaSignature, fpOk, fpError);
                    }
                }, 1000);
            } else {
                // For any other error code, listening stops for good, and the error's reason
                // replaces the status text instead of the generic failure string.
                fingerPrintController.stopListening();
                baseView.setFailedTextAndImage(error.reason);

                // onError is delayed by one second so the reason stays visible before the caller
                // reacts.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onError.apply(error);
                    }
                }, 1000);
            }

        }

    }
}
