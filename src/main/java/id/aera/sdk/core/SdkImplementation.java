/*
 * Runs the SDK's compatibility check, initialization and signing flows on top of a host Activity.
 * Initialization validates a start URL, wipes earlier state, generates keys and loads the start
 * page. It then signs a registration payload with biometric or device-credential confirmation,
 * posts it and imports the encrypted server response into the key store and the "DSTORE"
 * preferences. Signing validates a SignRequest against the stored mode and launches UsageActivity,
 * PActivity or an error activity. Every launched activity reports back through
 * handleResponseIntent, which dispatches on the request code. State shared between these steps
 * sits in public fields set by initializeSdk and startSigning and read later by callbacks such as
 * initializationBioFallback.
 */
package id.aera.sdk.core;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricManager;
import android.os.AsyncTask;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import id.aera.sdk.AeraError;
import id.aera.sdk.AeraErrorCode;
import id.aera.sdk.AeraInitializationMode;
import id.aera.sdk.AeraInitializeResult;
import id.aera.sdk.AeraSdk;
import id.aera.sdk.AeraSdkAuthResult;
import id.aera.sdk.AeraSdkInitializationResult;
import id.aera.sdk.AeraSdkQrResult;
import id.aera.sdk.AeraSdkResult;
import id.aera.sdk.AeraSdkSigningResult;
import id.aera.sdk.KeyType;
import id.aera.sdk.SignRequest;
import id.aera.sdk.SignResult;
import id.aera.sdk.SignType;
import id.aera.sdk.common.CompatReport;
import id.aera.sdk.common.SdkUncheckedException;
import id.aera.sdk.common.TlvEntry;
import id.aera.sdk.common.TlvMap;
import id.aera.sdk.common.TlvUtil;
import id.aera.sdk.http.RegisterRequest;
import id.aera.sdk.http.SendResult;
import id.aera.sdk.util.LoggerDefaultImpl;
import id.aera.sdk.util.Poller;
import id.aera.sdk.util.Verify;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Signature;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.UUID;

import no.rema.bella.R;
import no.prinelor.bella.feature.scanandpay.aera.CheckCompatibilityResultCallback;
import no.prinelor.bella.feature.scanandpay.aera.CheckCompatibilityResumeRunnable;
import no.prinelor.bella.feature.scanandpay.aera.SimpleAeraSdkListener;

public final class SdkImplementation implements AeraSdk {

    /**
     * Logger used for all trace output of this class; the anonymous callbacks below use it as
     * well.
     */
    public final LoggerDefaultImpl log = new LoggerDefaultImpl(SdkImplementation.class.getName());
    /**
     * Host activity: every string lookup, system service and startActivityForResult call goes
     * through it, and kick and doDeviceCredentialIntentAfterCancel finish it.
     */
    public final Activity context;
    /**
     * Wraps the same activity; reads and writes under keys such as "AI", "AR", "TM" and "AA" go
     * through it.
     */
    public final KeyValueDataStore dataStore;

    /**
     * Mode of the running initialization, set by initializeSdk and read by
     * initializationBioFallback and by error reports.
     */
    public AeraInitializationMode aeraInitMode;

    /**
     * Sid from the initialization request; importInitializationResponse copies it into the stored
     * DPol and error reports send it.
     */
    public String initUrlSid;
    /**
     * Set by initializeSdk to the identity URL plus a fixed path; initializationBioFallback posts
     * the secured registration request here.
     */
    public String postEndpoint;
    /**
     * Passed unchanged to postTLV together with postEndpoint when the registration request is
     * sent.
     */
    public String sessionKeyWebSafe;

    /**
     * Read by initializationBioFallback and handed to SigningUsageCallback;
     * importInitializationResponse resets it to null at its start.
     */
    public TlvMap tlvMap = null;

    /**
     * Bytes last given to signRegistration, kept so initializationBioFallback can sign the same
     * payload again.
     */
    public byte[] tbs = null;

    /**
     * View that shows progress for loading, signing and posting; initializationBioFallback takes
     * its context from it and posts through it.
     */
    public RegistrationView registrationView = null;

    /**
     * Compatibility report that initializationBioFallback passes back into signRegistration.
     */
    public CompatReport currentCompatReport = null;

    /**
     * Null lets signRegistration decide by API level in PreferBiometricAuthentication mode (28 or
     * higher means the device-credential screen); true or false overrides that, and kick forces
     * false.
     */
    public Boolean prefBioModeUseSls = null;
    /**
     * Taken from the initialization request and passed as appPinDis to checkCompatibilityThrow.
     */
    public boolean pDisable = false;

    /**
     * Biometric usage intent held while the app PIN activity runs first; handleResponseIntent
     * relaunches it when the result code is 12024.
     */
    public Intent fallbIntent = null;
    /**
     * PActivity intent built by startSigning when the app PIN is in use; handleResponseIntent
     * relaunches it when the result code is 12025.
     */
    public Intent appPIntent = null;

    public SdkImplementation(Activity context) {
        // The activity is checked before KeyValueDataStore is built over it.
        Verify.notNull(context, "activity");
        this.context = context;
        this.dataStore = new KeyValueDataStore(context);
    }

    /**
     * Builds the report from system services alone, without stored state. If the fingerprint
     * queries throw, the report comes back early with only isKeyguardSecure set. Otherwise
     * level1Configured starts true when fingerprint hardware exists and a finger is enrolled. On
     * API 29 and up it is cleared again when BiometricManager does not report success. A final
     * model check can set it back to true through face authentication.
     */
    public static CompatReport getCompatReport(Context context) {
        CompatReport report = new CompatReport();
        // isDeviceSecure is true when a PIN, pattern or password lock is set; startSigning and
        // checkCompatibilityThrow both fail when it is false.
        report.isKeyguardSecure = ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isDeviceSecure();
        try {
            report.hasFeatureFingerprint = FingerprintManagerCompat.from(context).isHardwareDetected();
            report.hasFingerprintEnrolled = FingerprintManagerCompat.from(context).hasEnrolledFingerprints();
        } catch (Throwable e) {
            // The remaining flags keep their defaults, so level1Configured is never set for such a
            // device.
            return report;
        }
        PackageManager packageManager = context.getPackageManager();
        int sdkInt = Build.VERSION.SDK_INT;
        // Face and iris features are only queried from API 29 on; below that they keep their
        // defaults.
        if (sdkInt >= 29) {
            report.hasFeatureFace = packageManager.hasSystemFeature("android.hardware.biometrics.face");
            report.hasFeatureIris = packageManager.hasSystemFeature("android.hardware.biometrics.iris");
        }
        if (sdkInt >= 29) {
            // canAuthenticate returns 0 for success, so any other value leaves l29canAuthenticate
            // false.
            int canAuthenticate = context.getSystemService(BiometricManager.class).canAuthenticate();
            report.l29canAuthenticate = canAuthenticate == 0;
        } else if (sdkInt >= 30) {
            int canAuthenticate = BiometricAvailability.canAuthenticate(context.getSystemService(BiometricManager.class));
            report.l29canAuthenticate = canAuthenticate == 0;
        }
        boolean hasFeatureFingerprint = report.hasFeatureFingerprint;
        // Example: on API 28, fingerprint hardware plus an enrolled finger gives level1Configured
        // true; the same device on API 30 with canAuthenticate returning non-zero ends with false
        // through the next check.
        if (hasFeatureFingerprint && report.hasFingerprintEnrolled) {
            report.level1Configured = true;
        }
        if (sdkInt >= 29 && hasFeatureFingerprint && report.hasFingerprintEnrolled && !report.l29canAuthenticate) {
            report.level1Configured = false;
        }
        // on the Pixel 4 face authentication counts as level 1
        if (Build.MODEL.toLowerCase().contains("pixel 4") && report.hasFeatureFace && report.l29canAuthenticate) {
            // This runs after the clearing step, so for that model the face condition overrides
            // the fingerprint result.
            report.level1Configured = true;
        }
        return report;
    }

    /**
     * Returns the text after the first parameter that starts with "sid=", without URL decoding.
     * For the query "a=1&sid=abc&sid=x" it returns "abc". A URL with no query, no such parameter
     * or an unparseable form yields null.
     */
    public static String getSidFromInitUrlString(String initUrl) {
        try {
            String query = new URL(initUrl).getQuery();
            if (query == null) {
                return null;
            }
            for (String param : query.split("&")) {
                if (param.startsWith("sid=")) {
                    return param.substring(4);
                }
            }
        } catch (MalformedURLException e) {
            // no sid in an invalid URL
        }
        return null;
    }

    /**
     * Always checks PreferBiometricAuthentication with app PIN enabled, so only the keyguard check
     * in checkCompatibilityThrow can fail here. On success CompatibilityCheckTask runs on the
     * calling thread; every error goes to callback2.
     */
    @Override
    public final void checkCompatibility(CheckCompatibilityResumeRunnable callback, CheckCompatibilityResultCallback callback2) {
        AeraInitializationMode mode = AeraInitializationMode.PreferBiometricAuthentication;
        if (Verify.isAnyNull(context, callback)) {
            callback2.apply(new AeraError(AeraErrorCode.INVALID_INPUT_DATA, "Input parameter can not be null"));
            return;
        }
        CompatibilityCheckTask runnable = new CompatibilityCheckTask(this, callback, callback2);
        try {
            checkCompatibilityThrow(mode, false);
            runnable.run();
        } catch (SdkUncheckedException e) {
            callback2.apply(e.code);
        }
    }

    /**
     * Throws on the first failing condition and otherwise returns the report, which initializeSdk
     * then adjusts for the secure-lock-screen mode. Only a secure keyguard is required for every
     * mode; the biometric checks below apply only to the modes named in the next condition.
     */
    public final CompatReport checkCompatibilityThrow(AeraInitializationMode mode, boolean appPinDis) throws SdkUncheckedException {
        Activity context = this.context;
        CompatReport report = getCompatReport(context);
        log.vv(report.toString());
        if (!report.isKeyguardSecure) {
            throw new SdkUncheckedException(new AeraError(AeraErrorCode.DEVICE_NOT_SECURE, context.getString(R.string.aera_sdk_device_not_secure_reason), context.getString(R.string.aera_sdk_device_not_secure_suggestion)));
        }
        // RequireBiometricOrAppPinAuthentication takes the biometric checks only when appPinDis is
        // true; with false it passes on the keyguard check alone.
        if (AeraInitializationMode.RequireBiometricAuthentication.equals(mode) || AeraInitializationMode.DualModeAuthentication.equals(mode) || (AeraInitializationMode.RequireBiometricOrAppPinAuthentication.equals(mode) && appPinDis)) {
            // For that model face authentication must be available and usable; the fingerprint
            // checks are skipped entirely.
            if (Build.MODEL.toLowerCase().contains("pixel 4")) {
                if (!report.l29canAuthenticate || !report.hasFeatureFace) {
                    throw new SdkUncheckedException(new AeraError(AeraErrorCode.BIOMETRIC_NOT_SUPPORTED, context.getString(R.string.aera_sdk_biometric_face_not_enrolled_reason), context.getString(R.string.aera_sdk_biometric_face_not_enrolled_suggestion)));
                }
            } else if (!report.hasFeatureFingerprint) {
                throw new SdkUncheckedException(new AeraError(AeraErrorCode.BIOMETRIC_NOT_SUPPORTED, context.getString(R.string.aera_sdk_biometric_not_supported_reason), context.getString(R.string.aera_sdk_biometric_not_supported_suggestion)));
            } else if (!report.hasFingerprintEnrolled) {
                throw new SdkUncheckedException(new AeraError(AeraErrorCode.BIOMETRIC_NOT_ENROLLED, context.getString(R.string.aera_sdk_biometric_not_enrolled_reason), context.getString(R.string.aera_sdk_biometric_not_enrolled_suggestion)));
            } else if (Build.VERSION.SDK_INT >= 29 && !report.l29canAuthenticate && report.hasFeatureFingerprint && report.hasFingerprintEnrolled) {
                // Reached only with hardware and an enrolled finger present, so a platform that
                // still cannot authenticate reports the same not-enrolled error.
                throw new SdkUncheckedException(new AeraError(AeraErrorCode.BIOMETRIC_NOT_ENROLLED, context.getString(R.string.aera_sdk_biometric_not_enrolled_reason), context.getString(R.string.aera_sdk_biometric_not_enrolled_suggestion)));
            }
        }
        return report;
    }

    /**
     * Clears the stored SDK state and then the key store aliases. Putting a null string removes
     * that preference key, the same as remove. commit writes synchronously, so an isInitialized
     * call right after sees the cleared values. initializeSdk calls this before generating keys,
     * and startSigning calls it when the device or the stored mode no longer fits.
     */
    public final void deleteSdk() {
        new LoggerDefaultImpl(SdkKeyHandler.class.getName());
        SharedPreferences.Editor editor = dataStore.context.getSharedPreferences("DSTORE", 0).edit();
        editor.putString("A3", null);
        editor.putString("AI", null);
        editor.putString("AR", null);
        editor.remove("A7");
        editor.remove("AD");
        editor.remove("FP");
        editor.remove("UA");
        editor.putString("CH", null);
        editor.putString("SNR", null);
        editor.putString("SNM", null);
        editor.commit();
        try {
            // If the key store cannot be opened, no alias is deleted and the outer catch swallows
            // the error.
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            // each key may be missing, the others are still removed
            try {
                keyStore.deleteEntry("sdkcore_l1bio");
            } catch (Exception e) {
            }
            try {
                keyStore.deleteEntry("sdkcore_l2");
            } catch (Exception e) {
            }
            try {
                keyStore.deleteEntry("sdkcore_l3");
            } catch (Exception e) {
            }
            try {
                keyStore.deleteEntry("sdkcore_base");
            } catch (Exception e) {
            }
            // Unlike the aliases above, a failure here lands in the outer catch; it is the last
            // step, so nothing is skipped by it.
            keyStore.deleteEntry("sdkcore_msg");
        } catch (Exception e) {
        }
    }

    /**
     * createConfirmDeviceCredentialIntent returns null when no secure lock is set; then the host
     * finishes as canceled instead of prompting. Otherwise the prompt's result arrives under
     * request code 12011.
     */
    public final void doDeviceCredentialIntentAfterCancel() {
        Activity context = this.context;
        Intent intent = ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).createConfirmDeviceCredentialIntent(context.getString(R.string.biometric_title_registration), context.getString(R.string.biometric_subtitle));
        if (intent == null) {
            context.setResult(Activity.RESULT_CANCELED, new Intent());
            context.finish();
            return;
        }
        context.startActivityForResult(intent, 12011);
    }

    /**
     * Routes an activity result by request code: 11336 and 11339 go to the signing listener, 11337
     * to authentication, 11338 to QR and 11335 to initialization. When the listener is not of the
     * type a branch needs, or the code is unknown, the data is handed to notForMe. A result code
     * of 0 (RESULT_CANCELED) always maps to the cancel callback of the matching listener.
     */
    public final void handleResponseIntent(int requestCode, int resultCode, Intent data, AeraSdkResult aeraSdkResult) {
        log.vv("handleResponse requestCode: " + requestCode + " resultCode: " + resultCode);
        Activity context = this.context;
        if (requestCode == 11336 || requestCode == 11339) {
            if (!(aeraSdkResult instanceof AeraSdkSigningResult)) {
                ((SimpleAeraSdkListener)aeraSdkResult).notForMe(data);
                return;
            }
            AeraSdkSigningResult signingResult = (AeraSdkSigningResult) aeraSdkResult;
            if (resultCode == 0) {
                signingResult.onSigningCancel();
                return;
            }
            UsageResponse response = ResponseUtil.parseUsageResult(requestCode, data);
            // Success needs both RESULT_OK and a non-empty signature. RESULT_OK with an empty
            // signature falls through the 12024 and 12025 checks to one of the failure branches.
            if (resultCode == Activity.RESULT_OK && Verify.hasLength(response.b64Signature)) {
                SignResult result = new SignResult();
                Base64.decode(response.b64Signature, Base64.NO_WRAP);
                signingResult.onSigningSuccess();
            } else if (resultCode == 12024) {
                // 12024 switches from the app PIN activity to the held biometric intent. Its
                // request is read back, set to SCA_BIO with fallback off, and the intent is
                // relaunched under 11336 so its result returns here; with no held intent the
                // signing fails.
                Intent bioFallIntent = fallbIntent;
                if (bioFallIntent == null) {
                    AeraError error = response.error;
                    signingResult.onSigningFailure();
                } else {
                    SigningRequest owReq = (SigningRequest) bioFallIntent.getSerializableExtra("signReq");
                    owReq.keyType = KeyType.SCA_BIO;
                    owReq.enableFallback = false;
                    context.startActivityForResult(fallbIntent, 11336);
                }
            } else if (resultCode == 12025) {
                // 12025 is the opposite switch: the app PIN intent is relaunched with key type SCA
                // and fallback off, under the same request code.
                Intent passwordFallIntent = appPIntent;
                if (passwordFallIntent == null) {
                    new AeraError(AeraErrorCode.SIGNING_ERROR, context.getString(R.string.aera_sdk_signing_error_reason), "", "Failed to sign");
                    signingResult.onSigningFailure();
                } else {
                    SigningRequest owReq2 = (SigningRequest) passwordFallIntent.getSerializableExtra("signReq");
                    owReq2.keyType = KeyType.SCA;
                    owReq2.enableFallback = false;
                    context.startActivityForResult(appPIntent, 11336);
                }
            } else if (response.error != null) {
                signingResult.onSigningFailure();
            } else {
                new AeraError(AeraErrorCode.SIGNING_ERROR, context.getString(R.string.aera_sdk_signing_error_reason), "", "Failed to sign");
                signingResult.onSigningFailure();
            }
        } else if (requestCode == 11337) {
            // Authentication results are parsed as initialization responses and only success or
            // failure is signalled; the token is not passed on.
            if (!(aeraSdkResult instanceof AeraSdkAuthResult)) {
                ((SimpleAeraSdkListener)aeraSdkResult).notForMe(data);
                return;
            }
            AeraSdkAuthResult authResult = (AeraSdkAuthResult) aeraSdkResult;
            if (resultCode == 0) {
                authResult.onUserAuthCancel();
                return;
            }
            InitializationResponse authResponse = ResponseUtil.parseInitializationResult(requestCode, data);
            if (resultCode == Activity.RESULT_OK) {
                String authenticationToken = authResponse.authenticationToken;
                authResult.onUserAuthSuccess();
            } else {
                AeraError error = authResponse.error;
                authResult.onUserAuthFailure();
            }
        } else if (requestCode == 11338) {
            // QR results use the usage response format, and only success, failure or cancel is
            // signalled.
            if (!(aeraSdkResult instanceof AeraSdkQrResult)) {
                ((SimpleAeraSdkListener)aeraSdkResult).notForMe(data);
                return;
            }
            AeraSdkQrResult qrResult = (AeraSdkQrResult) aeraSdkResult;
            if (resultCode == 0) {
                qrResult.onQRCancel();
                return;
            }
            UsageResponse response2 = ResponseUtil.parseUsageResult(requestCode, data);
            if (resultCode == Activity.RESULT_OK) {
                String b64Signature = response2.b64Signature;
                qrResult.onQRSuccess();
            } else {
                AeraError error = response2.error;
                qrResult.onQRFailure();
            }
        } else if (requestCode == 11335) {
            // This branch casts without an instanceof check, so the listener passed for 11335 must
            // be an AeraSdkInitializationResult.
            AeraSdkInitializationResult initRes = (AeraSdkInitializationResult) aeraSdkResult;
            if (resultCode == 0) {
                initRes.onInitializationCancel();
            } else {
                InitializationResponse response3 = ResponseUtil.parseInitializationResult(requestCode, data);
                if (resultCode == Activity.RESULT_OK) {
                    initRes.onInitializationSuccess(response3.authenticationToken);
                } else {
                    AeraError error2 = response3.error;
                    String suggestion = error2.suggestion;
                    AeraErrorCode code = error2.code;
                    // Used only when the error carries no suggestion: ordinals 10, 17 and 26 get
                    // the contact-support text and any other ordinal gets the try-again text.
                    // Example: ordinal 17 gets contact support, ordinal 5 gets try again.
                    if (!Verify.hasLength(new String[]{suggestion})) {
                        // three error codes suggest contacting support, all others a retry
                        int ordinal = code.ordinal();
                        suggestion = context.getString(ordinal != 10 && ordinal != 17 && ordinal != 26 ? R.string.aera_sdk_try_again_suggestion : R.string.aera_sdk_contact_support_error_suggestion);
                    }
                    // An empty technical reason is replaced by the error's plain reason, so the
                    // detail is still carried.
                    String technicalReason = Verify.hasLength(new String[]{error2.technicalReason}) ? error2.technicalReason : error2.reason;
                    // The user-facing reason is always the generic initialization error text,
                    // while the original code and the chosen suggestion are kept.
                    initRes.onInitializationFailure(new AeraError(code, context.getString(R.string.aera_sdk_init_error_reason), suggestion, technicalReason));
                }
            }
        } else {
            ((SimpleAeraSdkListener)aeraSdkResult).notForMe(data);
        }
    }

    /**
     * Turns the posted registration's server reply into stored keys and poll state, then reports
     * success with the pending auth token. An empty reply, a reply that is neither base64 nor a
     * number, an unpack failure or any import exception goes to func12 with IMPORT_FINALIZE_ERROR.
     * The reply is base64-decoded, opened by SdkTEE and parsed as a TlvMap. The unpack and import
     * failures are also sent through ReportUtil.
     */
    public final void importInitializationResponse(SendResult sendResult, Func1<AeraInitializeResult> func1, Func1<AeraError> func12) {
        // Cleared first, so a later initializationBioFallback sees null rather than a map from an
        // earlier run.
        tlvMap = null;
        Activity context = this.context;
        if (sendResult == null || !Verify.hasLength(sendResult.resultStr)) {
            log.vv("InitResponse missing");
            func12.apply(new AeraError(AeraErrorCode.IMPORT_FINALIZE_ERROR, context.getString(R.string.aera_sdk_init_invalid_response_reason), "", "Empty init response"));
            return;
        }
        String res = sendResult.resultStr;
        byte[] asByted = null;
        try {
            // Base64.decode throws on malformed input; such a body is then tried as a numeric
            // error code, and asByted stays null so no import follows.
            asByted = Base64.decode(res, Base64.NO_WRAP);
        } catch (Exception e) {
            // the backend answers with a numeric error code instead of a payload
            try {
                // A body that parses as a long is reported as "ErrorCode:" followed by that number
                // in the technical reason.
                long longError = Long.parseLong(res);
                func12.apply(new AeraError(AeraErrorCode.IMPORT_FINALIZE_ERROR, context.getString(R.string.aera_sdk_init_invalid_response_reason), "", "ErrorCode:" + longError));
            } catch (Exception ex) {
                log.vv("No valid InitResponse [" + res + "] [" + e.toString() + "]");
                func12.apply(new AeraError(AeraErrorCode.IMPORT_FINALIZE_ERROR, context.getString(R.string.aera_sdk_init_invalid_response_reason)));
            }
        }
        if (asByted != null) {
            byte[] unsecured;
            TlvMap initResp;
            try {
                // Opening the payload and parsing its TLV share one try, so either failure is
                // reported with the same "unpackInitResponse:failed" tag.
                unsecured = new SdkTEE().unsecurePayloadFromBackend(asByted);
                initResp = TlvMap.unpack(unsecured);
            } catch (Exception e4) {
                log.vv("unpackInitResponse [" + res + "] [" + e4.toString() + "]");
                ReportUtil.submitInitError(context, initUrlSid, aeraInitMode, "unpackInitResponse:failed", e4);
                func12.apply(new AeraError(AeraErrorCode.IMPORT_FINALIZE_ERROR, context.getString(R.string.aera_sdk_init_invalid_response_reason)));
                return;
            }
            try {
                // Entry -96 is encoded as URL-safe base64 without padding or wraps. A key is
                // imported only when that string is non-empty: entry -95 as an AES key through
                // UtilTEE, or else entry -91 as a wrapped key. "AR" is written only after one of
                // those imports, so with neither entry present it stays unset and isInitialized
                // reports false.
                String aa = Base64.encodeToString(initResp.findEntry(-96).data, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                if (Verify.hasLength(new String[]{aa})) {
                    TlvEntry rekey = initResp.findEntry(-95);
                    if (rekey == null) {
                        TlvEntry keyIndex = initResp.findEntry(-91);
                        if (keyIndex != null) {
                            new UtilTEE2();
                            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                            keyStore.load(null, null);
                            // The wrapped key is stored under alias sdkcore_symkey; the spec names
                            // sdkcore_wrap with purpose 32, the platform value for key wrapping,
                            // and SHA-256 digests.
                            keyStore.setEntry("sdkcore_symkey", WrappedKeyEntryFactory.create(keyIndex.data, new KeyGenParameterSpec.Builder("sdkcore_wrap", 32).setDigests("SHA-256").build()), null);
                            dataStore.writeEncrypted("AR", aa);
                        }
                    } else {
                        new UtilTEE().importAesKey(rekey.data);
                        dataStore.writeEncrypted("AR", aa);
                    }
                }
                // Poll state for this sid starts with lastC 0 and lastT set to now. Entries -88
                // and -87 are removed from the map as they are read; entry -86 is only looked up.
                DPol pol = new DPol();
                pol.sid = initUrlSid;
                pol.lastC = 0;
                pol.lastT = System.currentTimeMillis();
                int pi = 3;
                if (initResp.hasEntry(-88)) {
                    pi = TlvUtil.getIntegerFromTwo(initResp.findAndRemoveEntry(-88));
                }
                pol.polC = pi;
                // Default for polT when entry -87 is absent; polC likewise defaults to 3 when
                // entry -88 is absent.
                long pt = 259200000L;
                if (initResp.hasEntry(-87)) {
                    pt = TlvUtil.getLong(initResp.findAndRemoveEntry(-87));
                }
                pol.polT = pt;
                int appPRegistered = 0;
                if (initResp.hasEntry(-86)) {
                    // getShort reads the first two bytes big-endian, so data {0, 1} gives 1;
                    // startSigning later treats app == 1 as app PIN in use.
                    appPRegistered = ByteBuffer.wrap(initResp.findEntry(-86).data).getShort();
                }
                pol.app = appPRegistered;
                // Poller.update returns the serialized state; "TM" is written only when it is
                // non-null, and startSigning reads it back with Poller.load.
                String pollStore = Poller.update(pol);
                if (pollStore != null) {
                    dataStore.writeEncrypted("TM", pollStore);
                }
                // The auth token stored under "AA" is cleared as it is read, so it is handed out
                // once with the result.
                String authToken = dataStore.readString("AA");
                dataStore.write("AA", null);
                AeraInitializeResult initResult = new AeraInitializeResult();
                initResult.authToken = authToken;
                log.vv("Init complete");
                func1.apply(initResult);
            } catch (Exception e3) {
                log.vv("importResponse failed:" + e3.toString());
                ReportUtil.submitInitError(context, initUrlSid, aeraInitMode, "importResponse:failed", e3);
                func12.apply(new AeraError(AeraErrorCode.IMPORT_FINALIZE_ERROR, context.getString(R.string.aera_sdk_init_import_response_failed_reason)));
            }

        }
    }

    /**
     * Repeats registration signing from the state saved in fields, so registrationView,
     * currentCompatReport and tbs must already be set. The signature is built into a
     * RegisterRequest by SigningUsageCallback, secured here by MsgEncUtil and posted. The server
     * reply goes through ImportResponseCallback into importInitializationResponse.
     */
    public final void initializationBioFallback(OnInitializationSuccess onSuccess, Func1<AeraError> onError) {
        RegistrationView registrationView = this.registrationView;
        AeraInitializationMode aeraInitializationMode = this.aeraInitMode;
        CompatReport report = this.currentCompatReport;
        TlvMap tlvMap = this.tlvMap;
        byte[] tobeSigned = this.tbs;
        Func1<RegisterRequest> onPostRequest = new Func1<RegisterRequest>() {
            @Override
            public void apply(RegisterRequest request) {
                byte[] response;
                try {
                    response = new MsgEncUtil().securePayload(request.payload);
                    log.vv("secureRequest Length:" + response.length);
                } catch (Exception e) {
                    log.vv("secureRequest failed:" + e.getMessage());
                    onError.apply(new AeraError(AeraErrorCode.INITIALIZATION_SECURE_REQUEST_ERROR, e.getMessage(), null));
                    return;
                }
                // The payload is replaced in place by its secured form before the request is
                // posted.
                request.payload = response;
                // The field, not the copy taken at entry, supplies the view at post time.
                postTLV(SdkImplementation.this.registrationView, request, postEndpoint, sessionKeyWebSafe, new ImportResponseCallback(SdkImplementation.this, onSuccess, onError), onError);
            }
        };
        Context context = registrationView.getContext();
        AeraCryptoImpl crypto = new AeraCryptoImpl(context);
        // Fallback is offered only in PreferBiometricAuthentication mode, matching initializeSdk
        // and signRegistration.
        final boolean hasFallback = AeraInitializationMode.PreferBiometricAuthentication.equals(aeraInitializationMode);
        signRegistration(context, crypto, registrationView, report, aeraInitializationMode, tobeSigned, new SigningUsageCallback(this, onError, hasFallback, tlvMap, onPostRequest));
    }

    /**
     * Always returns the view, including after an error has been sent to errorCallback. Several
     * steps must run in order. The request settings are stored and the URL host is checked, then
     * "sdk=true" is appended. The old "AI" value is read before deleteSdk erases it. Next come the
     * endpoint, the compatibility check and key generation. When the URL carries a sid, device
     * verification starts, and finally the start page is loaded.
     */
    public final RegistrationView initializeSdk(Activity currentActivity, InitializationRequest initRequest, final OnInitializationSuccess responseCallback, Func1<AeraError> errorCallback) {
        AeraInitializationMode mode = initRequest.aeraInitializationMode;
        boolean hasFallback = AeraInitializationMode.PreferBiometricAuthentication.equals(mode);
        String uuid = UUID.randomUUID().toString();
        Context appContext = this.context;
        String neg = appContext.getString(hasFallback ? R.string.biometric_negative_button_fallback_text : R.string.biometric_negative_button_cancel_text);
        final RegistrationView registrationView = new RegistrationView(currentActivity, appContext.getString(R.string.biometric_title_registration), appContext.getString(R.string.biometric_subtitle_registration), neg, false);
        final String initUrlString = initRequest.initializationUrl;
        aeraInitMode = mode;
        initUrlSid = initRequest.sid;
        prefBioModeUseSls = initRequest.prefBioModeGotoSls;
        pDisable = initRequest.pDisable;
        String prepUrl;
        try {
            URL url = new URL(initUrlString);
            // A plain suffix test on the host against the configured identity domain; any other
            // host or an unparseable URL is rejected as INVALID_START_URL.
            if (url.getHost().endsWith(appContext.getString(R.string.aera_identity_domain))) {
                String query = url.getQuery();
                // Example: with no query "?sdk=true" is appended; with the query "a=1" it becomes
                // "&sdk=true".
                prepUrl = initUrlString + (query == null ? "?sdk=true" : "&sdk=true");
            } else {
                errorCallback.apply(new AeraError(AeraErrorCode.INVALID_START_URL, appContext.getString(R.string.aera_sdk_invalid_starturl_reason), null));
                return registrationView;
            }
        } catch (MalformedURLException e) {
            errorCallback.apply(new AeraError(AeraErrorCode.INVALID_START_URL, appContext.getString(R.string.aera_sdk_invalid_starturl_reason), null));
            return registrationView;
        }

        // Must run before deleteSdk, which sets "AI" to null; TlvMapCallback receives the old id.
        final String previousId = this.dataStore.readEncrypted("AI");

        deleteSdk();

        // postEndpoint is set before any callback that posts the registration can run.
        this.postEndpoint = appContext.getString(R.string.aera_identity_url) + "identitymodule/authentications/aid";
        CompatReport report;
        try {
            report = checkCompatibilityThrow(mode, pDisable);
        } catch (SdkUncheckedException ex) {
            log.vv("checkCompatibility failed:" + Objects.toString(mode));
            errorCallback.apply(ex.code);
            return registrationView;
        }
        if (AeraInitializationMode.RequireSecureLockScreenAuthentication.equals(mode)) {
            // With level1Configured false, signRegistration always goes to the device-credential
            // screen in this mode.
            report.level1Configured = false;
        }
        final String registrationId = uuid;
        // The UUID bytes are passed twice to KeyGenTask; TlvMapCallback gets the same id as a
        // string.
        final byte[] uuidBytes = registrationId.getBytes();
        AeraCryptoImpl crypto = new AeraCryptoImpl(appContext);
        TlvMapCallback keyGenSuccess = new TlvMapCallback(this, registrationId, mode, report, initRequest, previousId);
        KeyGenInitialErrorCallback keyGenFailure = new KeyGenInitialErrorCallback(this, errorCallback);
        KeyGenTask kgt = new KeyGenTask(crypto, report, uuidBytes, uuidBytes, keyGenSuccess, keyGenFailure);
        String sid = getSidFromInitUrlString(prepUrl);
        DPol pol = new DPol();
        pol.sid = sid;
        pol.lastC = 0;
        // The sid is read from the prepared URL; device verification runs on the thread pool only
        // when one was found.
        if (sid != null) {
            new DeviceVerificationTask(context, pol, dataStore, ReportUtil.reportUrl(appContext), null, null, report, mode, new IntegerResultCallback(this), new ErrorLogCallback(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
        // Key generation is started inside this call, so its result races with the page load.
        loadBankID(registrationView, prepUrl, kgt, new RegistrationBidCallback(this, errorCallback, registrationView, mode, report, registrationId, responseCallback), errorCallback);
        return registrationView;
    }

    /**
     * The page load runs as a task of the registration view with AuthenticationLoadRunnable, and
     * the key generation task then runs in parallel on the thread pool. A null task only loads the
     * page.
     */
    public static void loadBankID(final RegistrationView registrationView, String urlWithSdkFlag, KeyGenTask task, final Func1 callback, final Func1 errorCallback) {
        registrationView.startTask(registrationView.getContext().getString(R.string.aera_sdk_load_bankid), new AuthenticationLoadRunnable(registrationView, urlWithSdkFlag, errorCallback, callback), null);
        if (task != null) {
            try {
                // AsyncTask throws IllegalStateException when a task is executed a second time;
                // that case is ignored so the page load still proceeds.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            } catch (IllegalStateException e) {
                // the key generation task was already started
            }
        }
    }

    /**
     * True only when all of the following hold: "AI" and "AR" are stored, "A7" is non-negative and
     * loads a report, "A2" matches a mode value and the sdkcore_base public key exists. Missing
     * longs read as -999 and so fail. Any key store exception leaves the result false.
     */
    @Override
    public final boolean isInitialized() {
        boolean aeraInitialized = false;
        // This local shadows the field of the same name and holds the stored mode value from "A2".
        int aeraInitMode = (int) dataStore.context.getSharedPreferences("DSTORE", 0).getLong("A2", -999L);
        String sdkId = dataStore.readEncrypted("AI");
        int sdkCompat = (int) dataStore.context.getSharedPreferences("DSTORE", 0).getLong("A7", -999L);
        if (!(sdkId == null || sdkCompat < 0 || dataStore.readEncrypted("AR") == null)) {
            new LoggerDefaultImpl(SdkKeyHandler.class.getName());
            CompatReport report = CompatReport.load(sdkCompat);
            if (report != null) {
                AeraInitializationMode mode = null;
                for (AeraInitializationMode m : AeraInitializationMode.values()) {
                    if (m.value == aeraInitMode) {
                        mode = m;
                        break;
                    }
                }
                try {
                    if (!(mode == null || KeyUtil.getPublicKey("sdkcore_base") == null)) {
                        // With level 1 configured, RequireBiometricAuthentication also needs
                        // sdkcore_l1bio, and PreferBiometric or DualMode also need sdkcore_l2.
                        // Example: DualMode with sdkcore_l2 present passes without sdkcore_l1bio
                        // being checked.
                        if (report.level1Configured) {
                            if ((!AeraInitializationMode.RequireBiometricAuthentication.equals(mode) || KeyUtil.getPublicKey("sdkcore_l1bio") != null) && ((!AeraInitializationMode.PreferBiometricAuthentication.equals(mode) && !AeraInitializationMode.DualModeAuthentication.equals(mode)) || KeyUtil.getPublicKey("sdkcore_l2") != null)) {
                                aeraInitialized = true;
                            }
                        } else if (AeraInitializationMode.RequireBiometricOrAppPinAuthentication.equals(mode) || KeyUtil.getPublicKey("sdkcore_l3") != null) {
                            // Without level 1, RequireBiometricOrAppPinAuthentication passes on
                            // the base key alone; every other mode needs sdkcore_l3.
                            aeraInitialized = true;
                        }
                    }
                } catch (Exception kex) {
                    log.vv(kex.getMessage());
                }
            }
        }
        return aeraInitialized;
    }

    /**
     * Handles a failed device-credential signing by marking "UA" and the prompt flag, then
     * retrying registration through initializationBioFallback. Setting prefBioModeUseSls to false
     * makes signRegistration skip the device-credential branch in PreferBiometricAuthentication
     * mode. Either outcome finishes the host activity: success with RESULT_OK and the response,
     * failure with result code 12023 and a failure response.
     */
    public final void kick(Exception e) {
        log.vv("handle UserActionToDoException [" + e.getMessage() + "]");
        ReportUtil.submitInitError(context, initUrlSid, aeraInitMode, "signRegistrationAfterDeviceCredentialIntent:failed:UADoinFlip", e);
        dataStore.writeEncrypted("UA", "true");
        dataStore.saveFPrompt(true);
        prefBioModeUseSls = false;
        initializationBioFallback(new OnInitializationSuccess() {
            @Override
            public void onSuccess(InitializationResponse response) {
                Intent result = new Intent();
                result.putExtra("initializationResponseBundleName", response);
                Activity currentActivity = context;
                currentActivity.setResult(Activity.RESULT_OK, result);
                currentActivity.finish();
            }
        }, new Func1<AeraError>() {
            @Override
            public void apply(AeraError aeraError) {
                ReportUtil.submitInitError(context, initUrlSid, aeraInitMode, aeraError.toString(), null);
                Intent result = new Intent();
                result.putExtra("initializationResponseBundleName", InitializationResponse.failure(aeraError));
                Activity currentActivity = context;
                currentActivity.setResult(12023, result);
                currentActivity.finish();
            }
        });
    }

    /**
     * The error travels as the "aeraError" extra to the given activity class, and its result comes
     * back through handleResponseIntent under requestCode.
     */
    public static void kickError(Activity callerActivity, Class<?> cls, AeraError errorReason, int requestCode) {
        Intent errorIntent = new Intent(callerActivity, cls);
        errorIntent.putExtra("aeraError", errorReason);
        callerActivity.startActivityForResult(errorIntent, requestCode);
    }

    /**
     * Uses request code 11336, so the error ends in the signing branch of handleResponseIntent.
     */
    public final void kickSigningError(String errorMessage) {
        Activity context = this.context;
        kickError(context, UsageActivity.class, new AeraError(AeraErrorCode.SIGNING_ERROR, context.getString(R.string.aera_sdk_signing_error_reason), "", errorMessage), 11336);
    }

    /**
     * Sends the payload as the JSON body {"b64payload":"..."}, which needs no escaping because
     * base64 output has no quotes or backslashes. The post starts only when the registration view
     * runs the task, and it runs on the thread pool. A rejection by the server dismisses the view
     * and goes to errorCallback; any other failure shows a network error in the view, and
     * errorCallback is not called.
     */
    public final void postTLV(RegistrationView registrationView, RegisterRequest registerRequest, String postEndpoint, String sessionKeyWebSafe, final Func1<SendResult> onSuccess, final Func1<AeraError> errorCallback) {
        final Context context = registrationView.getContext();
        final String registerRequestJson = "{\"b64payload\":\""+Base64.encodeToString(registerRequest.payload, Base64.NO_WRAP)+"\"}";
        final String endpoint = postEndpoint;
        final String sessionKey = sessionKeyWebSafe;
        registrationView.startTask(context.getString(R.string.aera_sdk_post_tlv), new Runnable() {
            @Override
            public void run() {
                new AeraServer();
                Func1<Exception> onFailure = new Func1<Exception>() {
                    @Override
                    public void apply(Exception e) {
                        log.vv("PostTLV failed ["+e.getMessage()+"]");
                        if (e instanceof SdkUncheckedException) {
                            SdkUncheckedException sex = (SdkUncheckedException) e;
                            // Only this code ends the flow; other SdkUncheckedException codes fall
                            // through to the network error display.
                            if (AeraErrorCode.INITIALIZATION_REJECTED_BY_SERVER.equals(sex.code.code)) {
                                registrationView.dismiss();
                                errorCallback.apply(sex.code);
                                return;
                            }
                        }
                        registrationView.showError(new AeraError(AeraErrorCode.NETWORK_GENERAL_ERROR, context.getString(R.string.aera_sdk_network_error_reason), context.getString(R.string.aera_sdk_network_error_suggestion)));
                    }
                };
                try {
                    // A failure to start the task is routed through the same onFailure as a failed
                    // post.
                    new AeraServer.PostDataTask(endpoint, registerRequestJson, sessionKey, null, onSuccess, onFailure).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new URL[0]);
                } catch (Exception em) {
                    AeraServer.log.vv("PostTLV failed (inner) ["+em.getMessage()+"]");
                    onFailure.apply(em);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Runs when the view interrupts the task; only a log line is written.
                log.vv("uLocked - postTLV interrupted");
            }
        });
    }

    /**
     * Stores the bytes in tbs, then picks a path. Without level 1 it asks for the device
     * credential (request code 12010). PreferBiometric mode does the same when SLS is chosen, by
     * default from API 28 unless prefBioModeUseSls overrides. Otherwise it signs with
     * sdkcore_l1bio or sdkcore_l2. Example: PreferBiometric on API 30 with prefBioModeUseSls null
     * uses the device credential; after kick sets it false, sdkcore_l2 is signed with a biometric
     * prompt.
     */
    public final void signRegistration(Context context, AeraCryptoImpl crypto, RegistrationView registrationView, CompatReport report, AeraInitializationMode mode, byte[] tobeSignedBytes, UsageCallback usageCallback) {
        this.tbs = tobeSignedBytes;
        if (!report.level1Configured) {
            this.log.vv("signRegistration: no device credentials");
            this.context.startActivityForResult(((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).createConfirmDeviceCredentialIntent(context.getString(R.string.biometric_title_registration), context.getString(R.string.biometric_subtitle_registration)), 12010);
            return;
        }
        if (AeraInitializationMode.PreferBiometricAuthentication.equals(mode)) {
            boolean cUseSls = Build.VERSION.SDK_INT >= 28;
            if (prefBioModeUseSls != null) {
                cUseSls = prefBioModeUseSls;
            }
            if (cUseSls) {
                this.log.vv("signRegistration: pbio sls");
                this.context.startActivityForResult(((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).createConfirmDeviceCredentialIntent(context.getString(R.string.biometric_title_registration), context.getString(R.string.biometric_subtitle_registration)), 12010);
                return;
            }
        }
        // The three biometric-requiring modes sign with sdkcore_l1bio; PreferBiometric and the
        // secure-lock-screen mode use sdkcore_l2.
        String keyID = (AeraInitializationMode.RequireBiometricAuthentication.equals(mode) || AeraInitializationMode.DualModeAuthentication.equals(mode) || AeraInitializationMode.RequireBiometricOrAppPinAuthentication.equals(mode)) ? "sdkcore_l1bio" : "sdkcore_l2";
        boolean hasFallback = AeraInitializationMode.PreferBiometricAuthentication.equals(mode);
        SigningRequest signingRequest = new SigningRequest();
        signingRequest.compatReport = report.getAsLong();
        signingRequest.enableFallback = hasFallback;
        if (Build.VERSION.SDK_INT >= 28) {
            // Samsung devices use the legacy prompt unless the stored flag says otherwise
            boolean cUseClt = true;
            // Boolean.parseBoolean returns false for a missing value, so without a stored "FP" the
            // manufacturer test decides.
            if (!Boolean.parseBoolean(this.dataStore.readEncrypted("FP"))) {
                if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
                    cUseClt = false;
                }
            }
            this.log.vv("signRegistration: cUseClt:" + cUseClt);
            if (cUseClt) {
                try {
                    // Signature creation errors are reported through usageCallback instead of
                    // being thrown.
                    signV28(signingRequest, tobeSignedBytes, new SdkTEE().getSCASignature(keyID, "SHA256withECDSA"), this.context.getString(R.string.biometric_title_registration), this.context.getString(R.string.biometric_subtitle_registration), usageCallback);
                } catch (Exception ex) {
                    usageCallback.onSigningFailed(new AeraError(AeraErrorCode.SIGNING_ERROR, ex.getMessage()));
                }
                return;
            }
        }
        // Legacy path: FingerprintSigningRunnable runs as a task of the view, and
        // StopListeningRunnable runs when that task is interrupted.
        registrationView.startTask("", new FingerprintSigningRunnable(this, crypto, registrationView, keyID, tobeSignedBytes, usageCallback, context), new StopListeningRunnable(this, crypto));
    }

    /**
     * Any exception from BiometricHelper becomes a SIGNING_ERROR delivered to usageCallback, so
     * callers never see it thrown.
     */
    public final void signV28(SigningRequest signReq, byte[] tobeSigned, Signature sig, String title, String subTitle, UsageCallback usageCallback) {
        try {
            new BiometricHelper().sign(context, signReq, tobeSigned, sig, title, subTitle, usageCallback);
        } catch (Exception ex) {
            log.vv("signV28 failed:" + ex.getMessage());
            usageCallback.onSigningFailed(new AeraError(AeraErrorCode.SIGNING_ERROR, context.getString(R.string.aera_sdk_signing_error_reason), "", ex.getMessage()));
        }
    }

    /**
     * Validates the URL and launches InitializationActivity under 11335, so its outcome returns
     * through the initialization branch of handleResponseIntent. Validation errors are also
     * delivered by launching that activity with an error extra under the same code. The mode is
     * always PreferBiometricAuthentication.
     */
    @Override
    public final void startInitialization(String initializationUrl, LinkedHashMap params) {
        AeraInitializationMode hasFallback = AeraInitializationMode.PreferBiometricAuthentication;
        Activity context = this.context;
        // Read here, not when the SDK is built: the app builds it with its activity, before the activity has
        // its resources.
        ReportUtil.reportUrl(context);
        // The mode local is never null, so only a null context or an empty URL fails this test.
        if (Verify.isAnyNull(context, hasFallback) || !Verify.hasLength(initializationUrl)) {
            kickError(context, InitializationActivity.class, new AeraError(AeraErrorCode.INITIALIZATION_ERROR, context.getString(R.string.aera_sdk_init_error_reason), null, "Invalid input parameter"), 11335);
            return;
        }
        String sid = null;
        try {
            URL url = new URL(initializationUrl);
            // Same host suffix rule as initializeSdk; the sid is extracted only after the host is
            // accepted.
            if (url.getHost().endsWith(context.getString(R.string.aera_identity_domain))) {
                sid = getSidFromInitUrlString(initializationUrl);
            } else {
                kickError(context, InitializationActivity.class, new AeraError(AeraErrorCode.INVALID_START_URL, context.getString(R.string.aera_sdk_invalid_starturl_reason), null), 11335);
                return;
            }
        } catch (Exception ex) {
            kickError(context, InitializationActivity.class, new AeraError(AeraErrorCode.INVALID_START_URL, context.getString(R.string.aera_sdk_invalid_starturl_reason), null), 11335);
            return;
        }
        log.vv("start - with [" + initializationUrl + "] [" + sid + "]");
        InitializationRequest initReq = new InitializationRequest();
        initReq.initializationUrl = initializationUrl;
        initReq.sid = sid;
        initReq.aeraInitializationMode = hasFallback;
        // prefBioModeGotoSls is set only when present, so an absent entry keeps the request's
        // default and lets signRegistration decide by API level.
        if (params.get("prefBioModeGotoSls") != null) {
            initReq.prefBioModeGotoSls = Boolean.parseBoolean((String)params.get("prefBioModeGotoSls"));
        }
        // Absent entries parse as false, so the legacy-prompt disable flag and pDisable default to
        // off.
        initReq.disableLegacyFingerprintPrompt = Boolean.parseBoolean((String)params.get("samsungFingerprintFeatureDisable"));
        initReq.pDisable = Boolean.parseBoolean((String)params.get("AeraAppPinNotSupported"));
        Intent intent = new Intent(context, InitializationActivity.class);
        intent.putExtra("initReq", initReq);
        context.startActivityForResult(intent, 11335);
    }

    /**
     * Validates the request and the stored state, then launches the signing activity under 11336.
     * Every failure is also delivered as an activity launched under 11336, except ID_SIGN, which
     * uses 11339. The checks run in this order: null fields, initialization, input sizes, WYSWYS
     * text, keyguard, stored mode and key-type rules. Base-key AUTH-like types are signed directly
     * here; everything else is handed to UsageActivity or PActivity.
     */
    public final void startSigning(SignRequest sr) {
        Activity context = this.context;
        ReportUtil.reportUrl(context);
        if (context == null || Verify.isAnyNull(sr)) {
            kickSigningError("Parameter [signRequest] can not be null");
            return;
        }

        SignType signType = sr.signType;
        KeyType keyType = sr.keyType;
        if (Verify.isAnyNull(signType, keyType)) {
            kickSigningError("Parameter [signRequest] can not be null");
            return;
        }

        log.vv("sign " + signType.toString() + " " + keyType.toString());
        Intent il = new Intent(context, UsageActivity.class);

        // The not-initialized error is delivered through the same UsageActivity intent, not
        // through kickSigningError.
        if (!isInitialized()) {
            AeraError mError = new AeraError(AeraErrorCode.NOT_INITIALIZED, context.getString(R.string.signing_not_available), context.getString(R.string.initialize_sdk_suggestion));
            il.putExtra("aeraError", mError);
            this.context.startActivityForResult(il, 11336);
            return;
        }

        byte[] tbsM = sr.tobesignedBytes;
        byte[] nonce = sr.nonce;
        // AUTH needs a nonce of at most 64 bytes, and every other type needs to-be-signed bytes of
        // at most 1000. Example: a 65-byte nonce is rejected as too long, and 64 bytes pass.
        if (SignType.AUTH.equals(signType)) {
            if (nonce == null) {
                kickSigningError("Parameter [nonce] can not be null for Auth");
                return;
            } else if (nonce.length > 64) {
                kickSigningError("Parameter [nonce] too long");
                return;
            }
        } else {
            if (tbsM == null) {
                kickSigningError("Parameter [tobesigneddata] can not be null for Sign");
                return;
            } else if (tbsM.length > 1000) {
                kickSigningError("getTobesignedBytes [tobesigneddata] too long");
                return;
            }
        }

        String displayText = null;
        // WYSWYS_SIGN also needs a nonce, and its bytes are shown as UTF-8 text limited to 45
        // chars as counted by String.length: 45 pass, 46 are rejected.
        if (SignType.WYSWYS_SIGN.equals(signType)) {
            if (nonce == null) {
                kickSigningError("Parameter [nonce] can not be null for WYSWYS_SIGN");
                return;
            }

            try {
                displayText = new String(tbsM, StandardCharsets.UTF_8);
                if (displayText.length() > 45) {
                    kickSigningError("Parameter [displayText] too long");
                    return;
                }
                il.putExtra("displayText", displayText);
            } catch (Exception e) {
                kickSigningError("Invalid TBS message");
                return;
            }
        }

        // A fresh report is taken at signing time; a lock screen that is no longer secure wipes
        // the SDK, so a later isInitialized call returns false.
        CompatReport compatReport = getCompatReport(context);
        if (!compatReport.isKeyguardSecure) {
            deleteSdk();
            il.putExtra("aeraError", new AeraError(AeraErrorCode.SIGNING_ERROR, context.getString(R.string.aera_sdk_device_not_secure_reason), context.getString(R.string.reinitialize_sdk_suggestion), "Keyguard not secure"));
            context.startActivityForResult(il, 11336);
            return;
        }

        // The stored mode value must match a known mode; an unknown value wipes the SDK and asks
        // for reinitialization.
        int imInt = (int) dataStore.context.getSharedPreferences("DSTORE", 0).getLong("A2", -999L);
        AeraInitializationMode usageMode = null;
        for (AeraInitializationMode mode : AeraInitializationMode.values()) {
            if (mode.value == imInt) {
                usageMode = mode;
                break;
            }
        }
        if (usageMode == null) {
            deleteSdk();
            il.putExtra("aeraError", new AeraError(AeraErrorCode.SIGNING_ERROR, context.getString(R.string.aera_sdk_signing_permanent_error_reason), context.getString(R.string.reinitialize_sdk_suggestion), "invalidated"));
            context.startActivityForResult(il, 11336);
            return;
        }

        // Key type rules per stored mode: the secure-lock-screen mode and PreferBiometric reject
        // SCA_BIO, and RequireBiometric rejects SCA.
        if (AeraInitializationMode.RequireSecureLockScreenAuthentication.equals(usageMode) && KeyType.SCA_BIO.equals(keyType)) {
            AeraError mError = new AeraError(AeraErrorCode.SIGNING_ERROR, context.getString(R.string.aera_sdk_illegal_keytype_reason), "", "");
            il.putExtra("aeraError", mError);
            context.startActivityForResult(il, 11336);
            return;
        }

        if (AeraInitializationMode.RequireBiometricAuthentication.equals(usageMode) && KeyType.SCA.equals(keyType)) {
            AeraError mError = new AeraError(AeraErrorCode.SIGNING_ERROR, context.getString(R.string.aera_sdk_illegal_keytype_reason), "", "");
            il.putExtra("aeraError", mError);
            context.startActivityForResult(il, 11336);
            return;
        }

        if (AeraInitializationMode.PreferBiometricAuthentication.equals(usageMode) && KeyType.SCA_BIO.equals(keyType)) {
            AeraError mError = new AeraError(AeraErrorCode.SIGNING_ERROR, context.getString(R.string.aera_sdk_illegal_keytype_reason), "", "");
            il.putExtra("aeraError", mError);
            context.startActivityForResult(il, 11336);
            return;
        }

        AeraError error = new AeraError(AeraErrorCode.INVALID_INPUT_DATA, "DeviceVerification handler not set");
        log.vv(error.toString());

        // forwardSigningData is packed before the nonce (tag 2) and the data (tag 4) are added, so
        // tbsForSending carries only the type entry (tag 1) while tbs carries all three.
        TlvMap typeTlv = new TlvMap();
        typeTlv.addEntry(1, signType.value);
        byte[] forwardSigningData = typeTlv.pack();

        if (nonce != null) {
            typeTlv.addEntry(nonce, 2);
        }
        if (tbsM != null) {
            typeTlv.addEntry(tbsM, 4);
        }
        byte[] signingData = typeTlv.pack();

        // With the base key, ordinals 0 and 1 are signed right here and returned as the
        // "baseSignature" extra, and ordinal 2 is rejected. Any other ordinal continues into the
        // normal flow below.
        if (KeyType.BASE.equals(keyType)) {
            switch (signType.ordinal()) {
                case 0:
                case 1:
                    try {
                        // The same packed bytes serve as both the signed data and the embedded
                        // data, and no counter is added.
                        String baseSignature = signBase(signingData, signingData, compatReport, KeyType.BASE, false);
                        il.putExtra("baseSignature", baseSignature);
                        context.startActivityForResult(il, 11336);
                        return;
                    } catch (Exception ex) {
                        log.vv("signBase failed:" + ex.getMessage());
                        il.putExtra("aeraError", new AeraError(AeraErrorCode.SIGNING_ERROR, context.getString(R.string.aera_sdk_signing_error_reason), "", "Base sign failed"));
                        context.startActivityForResult(il, 11336);
                        return;
                    }
                case 2:
                    kickError(context, UsageActivity.class, new AeraError(AeraErrorCode.SIGNING_ERROR, context.getString(R.string.aera_sdk_signing_error_reason), "", "Invalid sign type for base key"), 11336);
                    return;
            }
        }

        String sdkId = dataStore.readEncrypted("AI");
        SigningRequest signReq = new SigningRequest();
        signReq.compatReport = compatReport.getAsLong();
        signReq.keyType = keyType;
        signReq.signType = signType;
        // Without WYSWYS text the prompt shows the default subtitle.
        signReq.displayText = Verify.hasLength(displayText) ? displayText : context.getString(R.string.biometric_subtitle);
        signReq.sdkId = sdkId;
        signReq.tbs = signingData;
        signReq.tbsForSending = forwardSigningData;
        il.putExtra("signReq", signReq);

        // Only this mode uses the app PIN. Its poll state under "TM" supplies the sid and whether
        // app == 1; without stored state the fixed sid below stays and the PIN is not used. Only
        // AUTH or SIGN with key type SCA go through the PIN choices.
        if (AeraInitializationMode.RequireBiometricOrAppPinAuthentication.equals(usageMode)) {
            String sdkId2 = "0dc42f71-4c25-4ebf-b3b9-8537d59bf089";
            boolean useAppPin = false;
            String polStore = dataStore.readEncrypted("TM");
            if (polStore != null) {
                DPol pollState = Poller.load(polStore);
                sdkId2 = pollState.sid;
                useAppPin = (pollState.app == 1);
            }
            if ((SignType.AUTH.equals(signType) || SignType.SIGN.equals(signType)) && KeyType.SCA.equals(keyType)) {
                boolean fallback = false;
                if (useAppPin) {
                    appPIntent = new Intent(context, PActivity.class);
                    appPIntent.putExtra("signReq", signReq);
                    appPIntent.putExtra("sdkId", sdkId);
                    appPIntent.putExtra("sid", sdkId2);
                    appPIntent.putExtra("offline", false);
                }
                // The report saved at initialization under "A7" is compared with the current one;
                // both must have level 1 configured for biometric signing without the PIN first.
                CompatReport initialCompatReport = CompatReport.load((int) dataStore.context.getSharedPreferences("DSTORE", 0).getLong("A7", -999L));
                // Taken when the app PIN is used and level 1 is not configured now or was not
                // configured at initialization. The PIN activity starts first, and the
                // biometric intent is kept in fallbIntent.
                if (useAppPin && (!compatReport.level1Configured || !initialCompatReport.level1Configured)) {
                    if (compatReport.level1Configured && initialCompatReport.level1Configured) {
                        fallback = true;
                    }
                    signReq.enableFallback = fallback;
                    fallbIntent = il;
                    // The PIN activity starts first and the biometric intent stays in fallbIntent
                    // for a 12024 result.
                    context.startActivityForResult(appPIntent, 11336);
                    return;
                } else if ((compatReport.level1Configured && initialCompatReport.level1Configured) || useAppPin) {
                    if (useAppPin) {
                        signReq.enableFallbackPin = true;
                    }
                    signReq.keyType = KeyType.SCA_BIO;
                } else {
                    kickError(context, UsageActivity.class, new AeraError(AeraErrorCode.BIOMETRIC_NOT_ENROLLED, context.getString(R.string.signing_not_available), context.getString(R.string.reinitialize_sdk_suggestion)), 11336);
                    return;
                }
            }
        } else {
            // Outside that mode, fallback is on for every key type except SCA_BIO.
            signReq.enableFallback = KeyType.SCA_BIO.equals(keyType) ? false : true;
        }
        // ID_SIGN is always answered with an error under 11339, which handleResponseIntent treats
        // like 11336.
        if (SignType.ID_SIGN.equals(signType)) {
            AeraError mError = new AeraError(AeraErrorCode.SIGNING_ERROR, context.getString(R.string.aera_sdk_signing_error_reason), "", "Parameters can not be null");
            kickError(context, UsageActivity.class, mError, 11339);
            return;
        }
        this.context.startActivityForResult(il, 11336);
    }

    /**
     * Signs tbsU with KeyUtil and wraps tbsD, the signature, the key type value and packed device
     * info as TLV tags 1 to 4. When useRevP is set it adds the incremented transaction counter as
     * tag 5. The packed map is signed and encrypted for the id stored under "AI" and returned as a
     * string.
     */
    public final String signBase(byte[] tbsU, byte[] tbsD, CompatReport report, KeyType usedKey, boolean useRevP) throws Exception {
        log.vv("Full key id selected");
        byte[] sig = KeyUtil.sign(tbsU);
        String id = dataStore.readEncrypted("AI");
        TlvMap deviceInfo = SignHelper.getDeviceInfoStruct(context, id, report);

        TlvMap signData = new TlvMap();
        signData.addEntry(tbsD, 1);
        signData.addEntry(sig, 2);
        signData.addEntry(3, usedKey.value);
        signData.addEntry(deviceInfo.pack(), 4);
        if (useRevP) {
            signData.addEntry(5, dataStore.incrementTransCounter());
        }
        return KeyUtil.createSignedAndEncryptedTLVBytes(id, signData.pack());
    }

}
