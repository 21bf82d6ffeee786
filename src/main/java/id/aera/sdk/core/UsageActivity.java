/*
 * Runs one signing request that arrives in the launch intent and hands the outcome back to the
 * caller with setResult and finish. onCreate first checks the intent for extras that end the
 * request at once (an error or a ready signature). It then reads a SigningRequest and picks one of
 * three paths: device-credential confirmation, the system biometric prompt through signV28, or an
 * in-app UsageView driving a FingerprintSigningTask. The biometric paths report back through a
 * single UsageCallback. Confirmation results come back in onActivityResult, which signs with the
 * "sdkcore_l3" key using the fields that onCreate set earlier (keyType, sdkId, tbs bytes,
 * compatReport, dataStore).
 */
package id.aera.sdk.core;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.UserNotAuthenticatedException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import id.aera.sdk.AeraError;
import id.aera.sdk.AeraErrorCode;
import id.aera.sdk.KeyType;
import id.aera.sdk.SignType;
import id.aera.sdk.common.CompatReport;
import id.aera.sdk.common.SdkUncheckedException;
import id.aera.sdk.common.TlvMap;
import id.aera.sdk.util.LoggerDefaultImpl;
import id.aera.sdk.util.Poller;
import id.aera.sdk.util.Verify;

import java.security.Signature;
import java.security.UnrecoverableKeyException;

import no.rema.bella.R;

public class UsageActivity extends Activity {

    /**
     * Created in onCreate once the early exits are passed. onActivityResult also uses it for the
     * "TM" and "UA" entries and for the transaction counter.
     */
    public KeyValueDataStore dataStore;

    public final LoggerDefaultImpl log = new LoggerDefaultImpl(getClass().getName());

    /**
     * keyType, sdkId and the two tbs arrays are copied from the SigningRequest in onCreate.
     * tbsTlvMapBytes is the data that gets signed. tbsTlvMapBytesForSending goes unchanged into
     * tag 1 of the response TLV.
     */
    public KeyType keyType;
    public String sdkId;
    public byte[] tbsTlvMapBytes;
    public byte[] tbsTlvMapBytesForSending;
    /**
     * Set only on the in-app fingerprint paths. It is attached to the root frame after the branch
     * and dismissed in onDestroy.
     */
    public UsageView usageView = null;

    /**
     * Prevents onSigningCancelled from setting a result and finishing a second time. The cancel
     * button sets it before it reports its own result.
     */
    public boolean isAlreadyCancelled = false;

    /**
     * Parsed once from the request. It feeds the device-info struct in both response builders.
     */
    public CompatReport compatReport = null;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bare FrameLayout is the content root so that a UsageView can be added to it later,
        // once the signing path is known.
        final FrameLayout fl = new FrameLayout(UsageActivity.this);
        setContentView(fl);

        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion == Build.VERSION_CODES.O) {
            // no fixed orientation on API 26
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        // With no intent the activity finishes without calling setResult, so the caller receives
        // the platform default RESULT_CANCELED with no data.
        Intent intent = getIntent();
        if (intent == null) {
            log.d("intent is null");
            finish();
            return;
        }

        // A caller-supplied error is passed straight back as a failure, and nothing is signed.
        // 12023 is the result code this activity pairs with every UsageResponse.failure bundle.
        AeraError initError = intent.getParcelableExtra("aeraError");
        if (initError != null) {
            Intent intentResult = new Intent();
            intentResult.putExtra("usageResponseBundleName",
                    UsageResponse.failure(initError));
            setResult(12023, intentResult);
            finish();
            return;
        }


        // A non-empty baseSignature is returned as the success payload unchanged, with no key
        // access.
        String baseSignature = intent.getStringExtra("baseSignature");
        if (Verify.hasLength(baseSignature)) {

            Intent intentResult = new Intent();
            intentResult.putExtra("usageResponseBundleName", UsageResponse.success(baseSignature));
            setResult(Activity.RESULT_OK, intentResult);
            finish();
            return;

        }


        final SdkImplementation sdkImpl = new SdkImplementation(UsageActivity.this);
        final AeraCryptoImpl aeraCryptoImpl = new AeraCryptoImpl(UsageActivity.this);

        dataStore = new KeyValueDataStore(UsageActivity.this);

        // A missing request is reported with a session id taken from the stored "TM" entry, or a
        // fixed id when there is none, and then fails with SIGNING_ERROR.
        final SigningRequest signingRequest = (SigningRequest) intent.getSerializableExtra("signReq");

        if (signingRequest == null) {
            final String tm = dataStore.readEncrypted("TM");
            final String sessionId = tm == null ? "0dc42f71-4c25-4ebf-b3b9-8537d59bf089" : Poller.load(tm).sid;
            ReportUtil.submitUsageError(UsageActivity.this, sessionId, sdkId, "Empty signingRequest", null);

            Intent intentResult = new Intent();
            intentResult.putExtra("usageResponseBundleName",
                    UsageResponse.failure(new AeraError(AeraErrorCode.SIGNING_ERROR,
                            getString(R.string.aera_sdk_signing_error_reason),
                            null,
                            "Empty signingRequest")));
            setResult(12023, intentResult);
            finish();
            return;
        }


        compatReport = CompatReport.load(signingRequest.compatReport);

        keyType = signingRequest.keyType;
        sdkId = signingRequest.sdkId;
        tbsTlvMapBytes = signingRequest.tbs;
        tbsTlvMapBytesForSending = signingRequest.tbsForSending;
        final SignType signType = signingRequest.signType;
        // Only SignType.AUTH selects the auth title. Any other value, including null
        // (AUTH.equals(null) is false), gets the sign title.
        final String displayTitle = getString(SignType.AUTH.equals(signType) ? R.string.biometric_title_auth : R.string.biometric_title_sign);

        // For SCA keys on API 28 and newer, confirmation comes first unless the "UA" flag is
        // stored as true. parseBoolean on a missing entry gives false, so a fresh install takes
        // this path. The result arrives in onActivityResult as request 12010.
        if (KeyType.SCA.equals(keyType)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (!Boolean.parseBoolean(dataStore.readEncrypted("UA"))) {
                    KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                    Intent intentDC = mKeyguardManager.createConfirmDeviceCredentialIntent(displayTitle, signingRequest.displayText);
                    startActivityForResult(intentDC, 12010);
                    return;
                }
            }
        }

        // Turns every biometric outcome into a result code plus finish. It is built before the
        // branch below because even the not-initialized and not-compatible checks report through
        // onSigningFailed.
        final UsageCallback usageCallback = new UsageCallback() {

            @Override
            public void onAuthenticationError(int errorCode, String errString) {
                // error code 5: authentication was cancelled
                if (errorCode == 5) {
                    return;
                }
                Intent resultIntent = new Intent();
                resultIntent.putExtra("usageResponseBundleName",
                        UsageResponse.failure(new AeraError(AeraErrorCode.SIGNING_ERROR, errString, null,
                                "BPUErr:" + errorCode)));
                setResult(12023, resultIntent);
                finish();
            }

            @Override
            public void onSigningSuccessful(SigningResult signingResult) {
                Intent resultIntent = new Intent();

                TlvMap deviceInfoStruct = SignHelper.getDeviceInfoStruct(UsageActivity.this, sdkId, compatReport);
                // Response layout: tag 1 holds the tbs bytes to send, tag 2 the signature, tag 3
                // the key type value, tag 4 the packed device info, and tag 5 the next transaction
                // counter. The counter is taken even if the encryption below then fails.
                TlvMap responseMap = new TlvMap()
                        .addEntry(tbsTlvMapBytesForSending, 1)
                        .addEntry(signingResult.signatureBytes, 2)
                        .addEntry(3, keyType.value)
                        .addEntry(deviceInfoStruct.pack(), 4)
                        .addEntry(5, dataStore.incrementTransCounter());

                String signedAndEncryptedTLVBase64String;
                try {
                    // The packed TLV is signed and encrypted for this sdkId. Any exception becomes
                    // SIGNING_ERROR with a try-again suggestion rather than a crash.
                    signedAndEncryptedTLVBase64String = KeyUtil.createSignedAndEncryptedTLVBytes(sdkId, responseMap.pack());
                } catch (Exception e) {
                    log.e(e);
                    resultIntent.putExtra("usageResponseBundleName", UsageResponse.failure(new AeraError(AeraErrorCode.SIGNING_ERROR,
                            getString(R.string.aera_sdk_signing_error_reason),
                            getString(R.string.aera_sdk_try_again_suggestion),
                            "Failed to sign response: " + e.getMessage())));
                    setResult(12023, resultIntent);
                    finish();
                    return;
                }
                resultIntent.putExtra("usageResponseBundleName", UsageResponse.success(signedAndEncryptedTLVBase64String));

                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            }

            @Override
            public void onSigningFallback() {
                Intent resultIntent = new Intent();

                // Fallback order is enableFallback, then enableFallbackPin, then plain cancel.
                // createConfirmDeviceCredentialIntent returns null when no secure lock screen is
                // set, and that case is reported as cancelled.
                if (signingRequest.enableFallback) {
                    log.d("fall back log - onSigningFallback");
                    KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                    Intent intent = mKeyguardManager.createConfirmDeviceCredentialIntent(displayTitle, signingRequest.displayText);
                    if (intent == null) {
                        setResult(Activity.RESULT_CANCELED, resultIntent);
                        finish();
                        return;
                    }
                    // Request 12011 is handled in onActivityResult, which signs with the L3 key
                    // after confirmation.
                    startActivityForResult(intent, 12011);
                } else if (signingRequest.enableFallbackPin) {
                    log.d("fall back pin help log - onSigningFallback");
                    // 12025 is sent with an empty intent and no response bundle. The caller only
                    // learns that PIN fallback was chosen.
                    setResult(12025, new Intent());
                    finish();
                } else {
                    log.d("cancel log - onSigningFallback");
                    setResult(Activity.RESULT_CANCELED, resultIntent);
                    finish();
                }
            }

            @Override
            public void onSigningCancelled() {
                // Cancellation can be reported after the cancel button has already set a result.
                // The flag keeps the first result.
                if (isAlreadyCancelled) {
                    log.d("this is already cacelled so do not call cancel");
                } else {
                    isAlreadyCancelled = true;
                    Intent resultIntent = new Intent();
                    log.d("SCF:1008:Cancel Failed onSigningCancelled");
                    setResult(Activity.RESULT_CANCELED, resultIntent);
                    finish();
                }
            }

            @Override
            public void onSigningFailed(AeraError aeraError) {
                Intent resultIntent = new Intent();
                log.err("SCF:1008:Cancel Failed onSigningFailed" + aeraError.toString());
                // With enableFallbackPin set, every failure becomes 12025 and the AeraError is
                // dropped, including the not-initialized and not-compatible cases raised below.
                if (signingRequest.enableFallbackPin) {
                    log.d("fall back pin help log - failed");
                    setResult(12025, resultIntent);
                    finish();
                } else {
                    resultIntent.putExtra("usageResponseBundleName", UsageResponse.failure(aeraError));
                    setResult(12023, resultIntent);
                    finish();
                }
            }
        };


        if (sdkImpl.isInitialized()) {

            // Loaded from the same request field as compatReport; it describes the device state as
            // it is now.
            final CompatReport reportFromInit = CompatReport.load(signingRequest.compatReport);
            if (reportFromInit.isKeyguardSecure) {


                final KeyValueDataStore dataStore = sdkImpl.dataStore;
                // The report stored at the last successful setup is read as a long under "A7" and
                // cast to int, which keeps only the low 32 bits. When the key is absent, the -999
                // default is parsed instead.
                final CompatReport reportFromLastSuccess = CompatReport.load((int) dataStore.context
                        .getSharedPreferences("DSTORE", Context.MODE_PRIVATE).getLong("A7", -999L));


                // Detects lost enrollment. For example, if the last report could authenticate
                // (true) and the current one cannot (false), SCA_BIO fails with
                // BIOMETRIC_NOT_ENROLLED and SCA switches to device confirmation. Other key types
                // fall through to normal signing.
                final boolean isInit2LevelDevice = reportFromLastSuccess.level1Configured;
                if (isInit2LevelDevice && reportFromLastSuccess.l29canAuthenticate && !reportFromInit.l29canAuthenticate) {
                    log.d("modal reinit required case - for not enrolled issue.");
                    if (KeyType.SCA_BIO.equals(signingRequest.keyType)) {
                        usageCallback.onSigningFailed(new AeraError(AeraErrorCode.BIOMETRIC_NOT_ENROLLED,
                                getString(R.string.signing_not_available),
                                getString(R.string.reinitialize_sdk_suggestion)));
                        return;
                    } else if (KeyType.SCA.equals(signingRequest.keyType)) {
                        KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                        Intent intentDC = mKeyguardManager.createConfirmDeviceCredentialIntent(displayTitle, signingRequest.displayText);
                        UsageActivity.this.startActivityForResult(intentDC, 12011);
                        return;
                    }

                } else if (isInit2LevelDevice && reportFromLastSuccess.hasFingerprintEnrolled && !reportFromInit.hasFingerprintEnrolled) {
                    log.d("modal reinit required case - for not enrolled issue.");
                    if (KeyType.SCA_BIO.equals(signingRequest.keyType)) {
                        usageCallback.onSigningFailed(new AeraError(AeraErrorCode.BIOMETRIC_NOT_ENROLLED,
                                getString(R.string.signing_not_available),
                                getString(R.string.reinitialize_sdk_suggestion)));
                        return;
                    } else if (KeyType.SCA.equals(signingRequest.keyType)) {
                        KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                        Intent intentDC = mKeyguardManager.createConfirmDeviceCredentialIntent(displayTitle, signingRequest.displayText);
                        UsageActivity.this.startActivityForResult(intentDC, 12011);
                        return;
                    }
                }

                // The current report is stored under "AD" before any signing attempt, so it is
                // saved even if signing then fails.
                dataStore.writeLong("AD", reportFromInit.getAsLong());

                AeraError error;
                // Only a device that was set up with level 1 gets a biometric path. Otherwise only
                // device confirmation can be used.
                if (reportFromLastSuccess.level1Configured) {

                    if (KeyType.SCA_BIO.equals(signingRequest.keyType)) {
                        // The system prompt through signV28 is used on API 28 and newer when the
                        // stored "FP" flag is true or the manufacturer is not the one named here.
                        // Otherwise the in-app UsageView path below is used.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && (Boolean.parseBoolean(dataStore.readEncrypted("FP")) || !(Build.MANUFACTURER.equalsIgnoreCase("samsung")))) {
                            SdkTEE sdkTEE = new SdkTEE();
                            Signature signature = null;
                            try {
                                // Catch order matters: the three key-specific failures map to
                                // KEY_PERM_INVALIDATED with details CP:6304, CP:6305 and CP:6306.
                                // The final Exception catch, which must come last, maps anything
                                // else to plain SIGNING_ERROR.
                                signature = SdkTEE.getSCASignature("sdkcore_l1bio", "SHA256withECDSA");
                            } catch (UnrecoverableKeyException e) {
                                if (KeyType.SCA.equals(signingRequest.keyType)) {
                                    sdkImpl.deleteSdk();
                                }
                                error = new AeraError(AeraErrorCode.SIGNING_ERROR_KEY_PERM_INVALIDATED,
                                        getString(R.string.aera_sdk_signing_permanent_error_reason),
                                        getString(R.string.reinitialize_sdk_suggestion),
                                        "CP:6304 " + e.getMessage());
                                usageCallback.onSigningFailed(error);
                                return;
                            } catch (KeyPermanentlyInvalidatedException e) {
                                log.e(e);
                                if (KeyType.SCA.equals(signingRequest.keyType)) {
                                    sdkImpl.deleteSdk();
                                }
                                error = new AeraError(AeraErrorCode.SIGNING_ERROR_KEY_PERM_INVALIDATED,
                                        getString(R.string.aera_sdk_signing_permanent_error_reason),
                                        getString(R.string.reinitialize_sdk_suggestion),
                                        "CP:6305 " + e.getMessage());
                                usageCallback.onSigningFailed(error);
                                return;

                            } catch (SdkUncheckedException e) {
                                log.e(e);
                                error = new AeraError(AeraErrorCode.SIGNING_ERROR_KEY_PERM_INVALIDATED,
                                        getString(R.string.aera_sdk_signing_permanent_error_reason),
                                        getString(R.string.reinitialize_sdk_suggestion),
                                        "CP:6306 " + e.getMessage());
                                usageCallback.onSigningFailed(error);
                                return;
                            } catch (Exception e) {
                                log.e(e);
                                error = new AeraError(AeraErrorCode.SIGNING_ERROR,
                                        getString(R.string.aera_sdk_signing_error_reason));

                                usageCallback.onSigningFailed(error);
                                return;
                            }


                            // signV28 receives the prepared Signature and reports back only
                            // through usageCallback. This method returns so that it does not reach
                            // the view and button setup below.
                            sdkImpl.signV28(signingRequest, tbsTlvMapBytes, signature, displayTitle, signingRequest.displayText, usageCallback);
                            return;

                        } else {
                            // The negative-button label follows the same priority as the fallback
                            // handling: fallback text, then PIN-fallback text, then cancel.
                            String negativeButtonText = getString(R.string.biometric_negative_button_cancel_text);

                            if (signingRequest.enableFallback) {
                                negativeButtonText = getString(R.string.biometric_negative_button_fallback_text);

                            } else if (signingRequest.enableFallbackPin) {
                                negativeButtonText = getString(R.string.biometric_negative_button_fallback_p_text);
                            }

                            usageView = new UsageView(UsageActivity.this, displayTitle, signingRequest.displayText, negativeButtonText);

                            // cancelTask is cleared and retryTask is set to the same wrapped task,
                            // so the view's retry button restarts this exact signing attempt.
                            // run() starts the first attempt immediately.
                            FingerprintSigningTask signingTask = new FingerprintSigningTask(sdkImpl, aeraCryptoImpl, usageView, "sdkcore_l1bio", tbsTlvMapBytes, usageCallback);
                            usageView.cancelTask = null;
                            RetryRunnable retryRunnable = new RetryRunnable(signingTask);
                            usageView.retryTask = retryRunnable;
                            retryRunnable.run();
                        }


                    } else {
                        // Key types other than SCA_BIO sign with the "sdkcore_l2" alias, but
                        // otherwise follow the same prompt choice as above.
                        String specAlias = "sdkcore_l2";

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && (Boolean.parseBoolean(dataStore.readEncrypted("FP")) || !(Build.MANUFACTURER.equalsIgnoreCase("samsung")))) {

                            Signature signature = null;
                            SdkTEE sdkTEE = new SdkTEE();
                            try {
                                signature = SdkTEE.getSCASignature(specAlias, "SHA256withECDSA");
                            } catch (UnrecoverableKeyException e) {
                                // Only an SCA key causes the SDK state to be deleted before the
                                // error is reported. Other key types keep their state.
                                if (KeyType.SCA.equals(signingRequest.keyType)) {
                                    sdkImpl.deleteSdk();
                                }
                                error = new AeraError(AeraErrorCode.SIGNING_ERROR_KEY_PERM_INVALIDATED,
                                        getString(R.string.aera_sdk_signing_permanent_error_reason),
                                        getString(R.string.reinitialize_sdk_suggestion),
                                        "CP:6304 " + e.getMessage());
                                usageCallback.onSigningFailed(error);
                                return;

                            } catch (KeyPermanentlyInvalidatedException e) {
                                log.e(e);
                                if (KeyType.SCA.equals(signingRequest.keyType)) {
                                    sdkImpl.deleteSdk();
                                }
                                error = new AeraError(AeraErrorCode.SIGNING_ERROR_KEY_PERM_INVALIDATED,
                                        getString(R.string.aera_sdk_signing_permanent_error_reason),
                                        getString(R.string.reinitialize_sdk_suggestion),
                                        "CP:6305 " + e.getMessage());
                                usageCallback.onSigningFailed(error);
                                return;

                            } catch (SdkUncheckedException e) {
                                log.e(e);
                                error = new AeraError(AeraErrorCode.SIGNING_ERROR_KEY_PERM_INVALIDATED,
                                        getString(R.string.aera_sdk_signing_permanent_error_reason),
                                        getString(R.string.reinitialize_sdk_suggestion),
                                        "CP:6306 " + e.getMessage());
                                usageCallback.onSigningFailed(error);
                                return;
                            } catch (Exception e) {
                                log.e(e);
                                error = new AeraError(AeraErrorCode.SIGNING_ERROR,
                                        getString(R.string.aera_sdk_signing_error_reason));
                                usageCallback.onSigningFailed(error);
                                return;
                            }

                            sdkImpl.signV28(signingRequest, tbsTlvMapBytes, signature, displayTitle, signingRequest.displayText, usageCallback);
                            return;
                        }
                        //Fallback case

                        String negativeButtonText = getString(R.string.biometric_negative_button_cancel_text);

                        if (signingRequest.enableFallback) {
                            negativeButtonText = getString(R.string.biometric_negative_button_fallback_text);

                        } else if (signingRequest.enableFallbackPin) {
                            negativeButtonText = getString(R.string.biometric_negative_button_fallback_p_text);
                        }

                        usageView = new UsageView(UsageActivity.this, displayTitle, signingRequest.displayText, negativeButtonText);

                        FingerprintSigningTask signingTask = new FingerprintSigningTask(sdkImpl, aeraCryptoImpl, usageView, "sdkcore_l2", tbsTlvMapBytes, usageCallback);
                        usageView.cancelTask = null;
                        RetryRunnable retryRunnable = new RetryRunnable(signingTask);
                        usageView.retryTask = retryRunnable;
                        retryRunnable.run();
                    }
                } else {
                    // Level 1 not configured: only device credential confirmation can be used.

                    if (KeyType.SCA_BIO.equals(signingRequest.keyType)) {
                        // An SCA_BIO key cannot sign without biometrics. Every other key type goes
                        // to device confirmation as request 12011.
                        log.d("modal reinit required case.");
                        usageCallback.onSigningFailed(new AeraError(AeraErrorCode.BIOMETRIC_NOT_ENROLLED,
                                getString(R.string.signing_not_available),
                                getString(R.string.reinitialize_sdk_suggestion)));
                    } else {
                        KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                        Intent intentDC = mKeyguardManager.createConfirmDeviceCredentialIntent(displayTitle, signingRequest.displayText);
                        UsageActivity.this.startActivityForResult(intentDC, 12011);
                    }
                }

            } else {
                // If the current report says the keyguard is not secure, the SDK state is deleted
                // before the error is reported.
                sdkImpl.deleteSdk();
                usageCallback.onSigningFailed(new AeraError(AeraErrorCode.SIGNING_ERROR_NOT_COMPATIBLE,
                        getString(R.string.aera_sdk_device_not_secure_reason),
                        getString(R.string.aera_sdk_device_not_secure_suggestion)));
            }

        } else {
            usageCallback.onSigningFailed(new AeraError(AeraErrorCode.NOT_INITIALIZED,
                    getString(R.string.signing_not_available),
                    getString(R.string.initialize_sdk_suggestion)));
            return;
        }

        // Only the in-app fingerprint paths create usageView. The frame is stored on it as its
        // container before the view is added full-size.
        if (usageView != null) {
            usageView.container = fl;
            fl.addView(usageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // findViewById searches the activity's view tree, so the button is found only when a view
        // containing R.id.btn_cancel has been added. Without one, no listener is set.
        Button btnCancel = findViewById(R.id.btn_cancel);
        if (btnCancel != null) {
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Fingerprint listening is stopped and isAlreadyCancelled is set before
                    // dismissing, so a cancel reported later by the fingerprint flow is ignored.
                    // After that, the same fallback priority as onSigningFallback applies.
                    aeraCryptoImpl.fingerPrintController.stopListening();

                    isAlreadyCancelled = true;
                    usageView.dismiss();

                    if (signingRequest.enableFallback) {
                        log.d("fall back log - !usageView.isL0()");
                        KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                        Intent intent = mKeyguardManager.createConfirmDeviceCredentialIntent(displayTitle, signingRequest.displayText);
                        if (intent == null) {
                            setResult(Activity.RESULT_CANCELED, new Intent());
                            finish();
                            return;
                        }
                        UsageActivity.this.startActivityForResult(intent, 12011);
                    } else if (signingRequest.enableFallbackPin) {
                        log.d("fall back pin help log - !usageView.isL0()");
                        setResult(12025, new Intent());
                        finish();
                    } else {
                        log.d("cancel log - !usageView.isL0()");
                        setResult(Activity.RESULT_CANCELED, new Intent());

                        finish();
                    }
                }
            });
        }

    }


    @Override
    public final void onDestroy() {
        super.onDestroy();

        // The view is dismissed whenever the activity is destroyed, whether finished by a
        // callback, by the back button, or by the system.
        if (usageView != null) {
            usageView.dismiss();
        }
    }


    /**
     * Handles the device-confirmation results started from onCreate and from the fallback paths. A
     * RESULT_CANCELED from the confirmation screen is passed on as a plain cancel with no bundle.
     * Every other outcome ends in the single finish() at the bottom.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        log.d("equestCode= " + requestCode + " / resultCode=" + resultCode);
        if (resultCode == Activity.RESULT_CANCELED) {

            Intent resultIntent = new Intent();
            setResult(Activity.RESULT_CANCELED, resultIntent);
            finish();
            return;
        }

        Intent resultIntent = new Intent();

        // Default error, used only when the request code is neither 12010 nor 12011.
        AeraError aeraError = new AeraError(AeraErrorCode.SIGNING_ERROR, "Unknown operation");

        if (requestCode == 12010 || requestCode == 12011) {
            //Device Credential(Confirm Device Credential)

            try {

                SdkTEE sdkTEE = new SdkTEE();
                // Signs the tbs bytes with the L3 key and encrypts the response built by
                // buildTlvMapForResponse, which adds tag 33 to the usual layout.
                Signature signature = SdkTEE.getSCASignature("sdkcore_l3", "SHA256withECDSA");

                signature.update(tbsTlvMapBytes);
                byte[] l3signedBytes = signature.sign();

                TlvMap tlvMapForResponse = buildTlvMapForResponse(l3signedBytes);
                byte[] tlvMapForResponseBytes = tlvMapForResponse.pack();

                String signedAndEncryptedTLVBase64String = KeyUtil.createSignedAndEncryptedTLVBytes(sdkId, tlvMapForResponseBytes);
                resultIntent.putExtra("usageResponseBundleName", UsageResponse.success(signedAndEncryptedTLVBase64String));

                setResult(Activity.RESULT_OK, resultIntent);

            } catch (UnrecoverableKeyException e) {
                // As in onCreate, only SCA keys delete the SDK state when the key cannot be
                // recovered.
                if (KeyType.SCA.equals(keyType)) {
                    SdkImplementation sdkImpl = new SdkImplementation(UsageActivity.this);
                    sdkImpl.deleteSdk();
                }
                aeraError = new AeraError(AeraErrorCode.SIGNING_ERROR_KEY_PERM_INVALIDATED,
                        getString(R.string.aera_sdk_signing_permanent_error_reason),
                        getString(R.string.initialize_sdk_suggestion),
                        "Failed to L3 sign: " + e.getMessage());
                resultIntent.putExtra("usageResponseBundleName", UsageResponse.failure(aeraError));
                setResult(12023, resultIntent);

            } catch (UserNotAuthenticatedException e) {
                // The failure is reported, then "UA" is stored as true. Because of that, the next
                // onCreate for an SCA key skips the upfront confirmation at the API 28 check and
                // goes to the normal signing flow. saveFPrompt(true) is also stored.
                final String tm = dataStore.readEncrypted("TM");
                final String sessionId = tm == null ? "0dc42f71-4c25-4ebf-b3b9-8537d59bf089" : Poller.load(tm).sid;
                ReportUtil.submitUsageError(UsageActivity.this, sessionId, sdkId, "signAfterDeviceCredentialIntent:failed:UADoinFlip", e);
                dataStore.writeEncrypted("UA", String.valueOf(true));
                dataStore.saveFPrompt(true);
                aeraError = new AeraError(AeraErrorCode.SIGNING_ERROR,
                        getString(R.string.aera_sdk_signing_error_reason),
                        getString(R.string.aera_sdk_try_again_suggestion),
                        "Failed to L3 sign: " + e.getMessage());
                resultIntent.putExtra("usageResponseBundleName", UsageResponse.failure(aeraError));
                setResult(12023, resultIntent);

            } catch (SdkUncheckedException e) {
                // An SdkUncheckedException already carries its own error code, which is returned
                // as is.
                resultIntent.putExtra("usageResponseBundleName", UsageResponse.failure(e.code));
                setResult(12023, resultIntent);
            } catch (Exception e) {
                aeraError = new AeraError(AeraErrorCode.SIGNING_ERROR,
                        getString(R.string.aera_sdk_signing_error_reason),
                        getString(R.string.aera_sdk_try_again_suggestion),
                        "Failed to L3 sign: " + e.getMessage());
                resultIntent.putExtra("usageResponseBundleName", UsageResponse.failure(aeraError));
                setResult(12023, resultIntent);
            }

        } else {
            resultIntent.putExtra("usageResponseBundleName", UsageResponse.failure(aeraError));
            setResult(12023, resultIntent);
        }

        finish();
    }

    /**
     * Same tags 1 to 5 as the biometric success response in onSigningSuccessful. Tag 33 is the
     * only difference between the two layouts. Each call takes a new transaction counter value.
     */
    private TlvMap buildTlvMapForResponse(byte[] l3signedBytes) {
        int length = l3signedBytes.length;

        TlvMap deviceInfoStruct = SignHelper.getDeviceInfoStruct(UsageActivity.this, sdkId, compatReport);

        return new TlvMap()
                .addEntry(tbsTlvMapBytesForSending, 1)
                .addEntry(l3signedBytes, 2)
                .addEntry(3, keyType.value)
                .addEntry(deviceInfoStruct.pack(), 4)
                .addEntry(5, dataStore.incrementTransCounter())
                .addEntry((byte) 0x01, 33);  // tag 33: one byte, set to 1
    }


    @Override
    public final void onBackPressed() {
        log.d("onBackPressed");
        // The result is set before super.onBackPressed(), which finishes the activity, so the
        // caller gets RESULT_CANCELED with an empty intent.
        setResult(Activity.RESULT_CANCELED, new Intent());
        super.onBackPressed();
    }


}
