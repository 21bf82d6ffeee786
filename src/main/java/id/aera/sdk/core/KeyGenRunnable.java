package id.aera.sdk.core;

import id.aera.sdk.AeraInitializationMode;
import id.aera.sdk.common.CompatReport;
import id.aera.sdk.common.TlvMap;
import id.aera.sdk.http.RegisterRequest;

import java.io.ByteArrayOutputStream;

/** Create the activation request */
public final class KeyGenRunnable implements Runnable {

    /** Crypto implementation used for key generation */
    public final AeraCrypto aeraCrypto;
    /** SDK implementation object */
    public final SdkImplementation implementation;
    /** AERA Initialization mode */
    public final AeraInitializationMode aeraInitializationMode;
    /** Compatibility report as evaluated on the device */
    public final CompatReport compatReport;
    /** Contains the session id, etc. */
    public final BidResult bidResult;
    /** SDKid to this application that this device has registered */
    public final String sdkId;
    /** Tlv map */
    public final TlvMap tlvMap;
    /** Object that shows the UI and collects data about activation */
    public final RegistrationView registrationView;
    /** Called with the register request when signing was successful */
    public final Func1<RegisterRequest> onSuccess;
    /** Called on error */
    public final Func1 onError;

    public KeyGenRunnable(
            SdkImplementation implementation,
            AeraCrypto aeraCrypto,
            AeraInitializationMode aeraInitializationMode,
            CompatReport compatReport,
            BidResult bidResult,
            String sdkId,
            TlvMap tlvMap,
            RegistrationView registrationView,
            Func1<RegisterRequest> onSuccess,
            Func1 onError) {
        this.aeraCrypto = aeraCrypto;
        this.implementation = implementation;
        this.aeraInitializationMode = aeraInitializationMode;
        this.compatReport = compatReport;
        this.bidResult = bidResult;
        this.sdkId = sdkId;
        this.tlvMap = tlvMap;
        this.registrationView = registrationView;
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    /**
     * Builds the bytes to sign and starts key generation; the outcome arrives through
     * KeyGenSuccessCallback or KeyGenErrorCallback.
     */
    @Override
    public void run() {
        KeyGenSuccessCallback onKeyGenSuccess = new KeyGenSuccessCallback(this);
        KeyGenErrorCallback onKeyGenError = new KeyGenErrorCallback(this);
        // aeraCrypto must be an AeraCryptoImpl. This cast sits outside the try, so a mismatch
        // throws to the caller instead of reaching onKeyGenError.
        AeraCryptoImpl aeraCryptoImpl = (AeraCryptoImpl) aeraCrypto;
        try {
            SdkKeyHandler keyHandler = new SdkKeyHandler(new KeyValueDataStore(aeraCryptoImpl.context));
            String authenticationToken = bidResult.authenticationToken;
            String b64Digest = bidResult.b64Digest;
            String sessionIdentifier = bidResult.sessionIdentifier;
            // token, digest and session id in one byte array
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The order is token, digest, session id. Changing the order or the charsets changes
            // the bytes that get signed.
            stream.write(authenticationToken.getBytes("ISO-8859-1"));
            stream.write(b64Digest.getBytes());
            stream.write(sessionIdentifier.getBytes("ISO-8859-1"));
            byte[] tobeSignedBytes = stream.toByteArray();
            new KeyGen2Task(keyHandler, aeraInitializationMode, compatReport, authenticationToken, sdkId, tlvMap,
                    new TlvFillRunnable(aeraCryptoImpl, tlvMap, authenticationToken, sessionIdentifier, sdkId,
                            aeraInitializationMode, onKeyGenSuccess, tobeSignedBytes, onKeyGenError),
                    new ExceptionAdapter(onKeyGenError)).execute();
        } catch (Exception e) {
            aeraCryptoImpl.log.d("KeyGen failed");
            onKeyGenError.apply(e);
        }
    }
}
