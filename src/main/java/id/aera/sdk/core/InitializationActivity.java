/*
 * Hosts the registration screen and turns the outcome of SDK initialization into an activity
 * result for the caller. onCreate checks the launch intent, builds the SdkImplementation facade,
 * calls initializeSdk and places the returned RegistrationView in a plain layout, then wires the
 * cancel button. In PreferBiometricAuthentication mode that button starts the device credential
 * confirmation instead of cancelling. onActivityResult signs the facade's shared tbs bytes, adds
 * the signature to facade.tlvMap, secures the packed payload and posts it to the server. Results
 * use RESULT_OK, RESULT_CANCELED, or 12023 with a failure InitializationResponse under
 * "initializationResponseBundleName".
 */
package id.aera.sdk.core;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.security.KeyStoreException;
import android.security.keystore.UserNotAuthenticatedException;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import id.aera.sdk.AeraError;
import id.aera.sdk.AeraErrorCode;
import id.aera.sdk.AeraInitializationMode;
import id.aera.sdk.common.HexUtil;
import id.aera.sdk.http.RegisterRequest;
import id.aera.sdk.util.LoggerDefaultImpl;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Signature;

import no.rema.bella.R;

/**
 * facade and initRequest are assigned only once onCreate has a valid request, and onActivityResult
 * reads both.
 */
public class InitializationActivity extends Activity {
    public final LoggerDefaultImpl log = new LoggerDefaultImpl(getClass().getName());

    /**
     * The view returned by initializeSdk; the cancel button and onDestroy dismiss it.
     */
    public RegistrationView registrationView;
    public InitializationRequest initRequest;
    /**
     * Shared SDK state: onActivityResult reads its tbs, tlvMap, dataStore, log and endpoint fields
     * when signing and posting.
     */
    public SdkImplementation facade;

    /**
     * Resumes registration when a child activity returns. For request 12012, result 12023 fails
     * with the signing error, 12024 runs the biometric fallback, and any other result signs
     * facade.tbs followed by the "PB" byte array extra. Every other request code signs facade.tbs
     * alone with the TEE key. A built payload is then secured and posted, and the callbacks set
     * the final result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        log.d("onActivityResult [%d]:[%d]", requestCode, resultCode);

        // A cancelled child ends the flow before any signing; the empty Intent gives the caller a
        // non-null data object.
        if (resultCode == Activity.RESULT_CANCELED) {
            setResult(Activity.RESULT_CANCELED, new Intent());
            finish();
            return;
        }

        // Built up front so each 12012 path that leaves postTLV null reports the same signing
        // error.
        AeraError fallbackError =
                new AeraError(AeraErrorCode.INITIALIZATION_SIGNING_ERROR,
                        getString(R.string.aera_sdk_signing_error_reason));

        // Stays null unless a signing attempt succeeds; the null check after the branches turns
        // that into a 12023 result.
        RegisterRequest postTLV = null;
        if (requestCode == 12012) {
            // The child already failed, so the generic signing error is passed on without touching
            // any keys.
            if (resultCode == 12023) {
                Intent resultData = new Intent();
                InitializationResponse initializationResponse =
                        InitializationResponse.failure(fallbackError);
                resultData.putExtra("initializationResponseBundleName", initializationResponse);
                setResult(12023, resultData);
                finish();
                return;
            }
            // The biometric fallback takes over and its callbacks finish the activity, so this
            // method must return without signing.
            if (resultCode == 12024) {
                facade.initializationBioFallback(initializationResponse -> {
                    Intent resultData = new Intent();
                    resultData.putExtra(
                            "initializationResponseBundleName", initializationResponse);
                    setResult(Activity.RESULT_OK, resultData);

                    finish();
                    }, error -> {
                    // Fallback failures are reported with the original request's sid and mode
                    // before the activity ends with 12023.
                    ReportUtil.submitInitError(this, initRequest.sid,
                            initRequest.aeraInitializationMode, error.toString(), null);
                    Intent resultData = new Intent();
                    InitializationResponse initializationResponse =
                            InitializationResponse.failure(error);
                    resultData.putExtra("initializationResponseBundleName", initializationResponse);
                    setResult(12023, resultData);

                    finish();
                });
                return;
            }

            // These bytes are appended after facade.tbs, so the signed message is tbs followed by
            // them.
            byte[] sid = data.getByteArrayExtra("PB");
            LoggerDefaultImpl facadeLog = facade.log;
            KeyValueDataStore dataStore = facade.dataStore;
            try {
                // Signs the concatenation with the "sdkcore_base" key: for example, a 40-byte tbs
                // and a 16-byte extra give a 56-byte message.
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                stream.write(facade.tbs);
                stream.write(sid);
                byte[] signature = KeyUtil.sign(stream.toByteArray());
                facadeLog.d("signRegistrationAfterAP tbs:%s", HexUtil.bytesToHex(facade.tbs));
                // Tag 2 carries the signature and tag -18 the extra bytes; both go into the shared
                // map before it is packed.
                facade.tlvMap.addEntry(signature, 2);
                facade.tlvMap.addEntry(sid, -18);
                byte[] payload = facade.tlvMap.pack();
                postTLV = new RegisterRequest();
                postTLV.payload = payload;
            } catch (Exception e) {
                // Any exception from signing or packing is reported; the keys are then regenerated
                // once and the signing is retried.
                facadeLog.d("signRegistrationAfterAP:failed");
                Activity context = facade.context;
                ReportUtil.submitInitError(context, facade.initUrlSid, facade.aeraInitMode,
                        "signRegistrationAfterAP:failed", e);
                postTLV = null;

                // regenerate the keys once and retry the signing
                boolean keysGenerated;
                try {
                    // Start time used only for the KEYGEN duration in the debug log.
                    long start = System.currentTimeMillis();
                    // Regenerates keys from the stored "AI" value, read encrypted and encoded as
                    // UTF-8, and the Base64 "AA" value, writing into the same tlvMap. A failure
                    // leaves keysGenerated false, which skips the retry.
                    new SdkKeyHandler(dataStore).generateKeys(facade.aeraInitMode,
                            SdkImplementation.getCompatReport(context), facade.tlvMap,
                            dataStore.readEncrypted("AI").getBytes(StandardCharsets.UTF_8),
                            Base64.decode(dataStore.readString("AA"), Base64.NO_WRAP));
                    facadeLog.d("signRegistrationAfterAP:KEYGEN took %d",
                            System.currentTimeMillis() - start);
                    keysGenerated = true;
                } catch (Exception e1) {
                    ReportUtil.submitInitError(context, facade.initUrlSid, facade.aeraInitMode,
                            "signRegistrationAfterAP:failed:KEYGEN", e1);
                    keysGenerated = false;
                }

                // The retry repeats the first attempt step for step; if it also fails, postTLV
                // stays null and the signing error is returned.
                if (keysGenerated) {
                    try {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        stream.write(facade.tbs);
                        stream.write(sid);
                        byte[] signature = KeyUtil.sign(stream.toByteArray());
                        facadeLog.d("signRegistrationAfterAP tbs:%s", HexUtil.bytesToHex(facade.tbs));
                        facade.tlvMap.addEntry(signature, 2);
                        facade.tlvMap.addEntry(sid, -18);
                        byte[] payload = facade.tlvMap.pack();
                        postTLV = new RegisterRequest();
                        postTLV.payload = payload;
                    } catch (Exception e1) {
                        ReportUtil.submitInitError(context, facade.initUrlSid, facade.aeraInitMode,
                                "signRegistrationAfterAP:failed:SECOND", e1);
                        postTLV = null;
                    }
                }
            }
        } else {
            try {
                new SdkTEE();
                // Signs facade.tbs alone with the "sdkcore_l3" TEE key using SHA256withECDSA, and
                // marks tag 33 with 1 where the 12012 path adds the extra bytes.
                Signature scaSignature = SdkTEE.getSCASignature("sdkcore_l3", "SHA256withECDSA");
                scaSignature.update(facade.tbs);
                byte[] signature = scaSignature.sign();
                facade.tlvMap.addEntry(signature, 2);
                facade.tlvMap.addEntry((byte) 1, 33);
                byte[] payload = facade.tlvMap.pack();
                postTLV = new RegisterRequest();
                postTLV.payload = payload;
            } catch (UserNotAuthenticatedException e) {
                // The key needs fresh user authentication; facade.kick takes over with the
                // exception.
                facade.kick(e);
                postTLV = null;
            } catch (Exception e) {
                facade.log.d("signRegistration:failed");
                if (Build.VERSION.SDK_INT >= 33 && e instanceof KeyStoreException) {
                    facade.kick(e);
                } else {
                    facade.kick(e);
                }
                postTLV = null;
            }
            // Unlike the 12012 branch, a failure here returns without setting a result or
            // finishing, leaving the next step to facade.kick.
            if (null == postTLV) {
                return;
            }
        }

        // Reached from the 12012 branch when no signing attempt produced a payload.
        if (postTLV == null) {
            Intent resultData = new Intent();
            InitializationResponse initializationResponse =
                    InitializationResponse.failure(fallbackError);
            resultData.putExtra("initializationResponseBundleName", initializationResponse);
            setResult(12023, resultData);
            finish();
            return;
        }

        try {
            // The packed TLV is replaced by its secured form before sending; a failure ends with
            // INITIALIZATION_SECURE_REQUEST_ERROR and the exception message.
            postTLV.payload = new MsgEncUtil().securePayload(postTLV.payload);
        } catch (Exception e) {
            Intent resultData = new Intent();
            InitializationResponse initializationResponse = InitializationResponse.failure(
                    new AeraError(AeraErrorCode.INITIALIZATION_SECURE_REQUEST_ERROR,
                            e.getMessage(), null));
            resultData.putExtra("initializationResponseBundleName", initializationResponse);
            setResult(12023, resultData);

            finish();
            return;
        }
        // Shared by postTLV and the result callback, so a transport error and an import error both
        // end with 12023.
        Func1<AeraError> onPostError = error -> {
                    Intent resultData = new Intent();
                    InitializationResponse initializationResponse =
                            InitializationResponse.failure(error);
                    resultData.putExtra("initializationResponseBundleName", initializationResponse);
                    setResult(12023, resultData);

                    finish();
                };
        // The server reply is imported first; only its outcome reaches the result.
        facade.postTLV(registrationView, postTLV, facade.postEndpoint,
                facade.sessionKeyWebSafe, new InitializeResultCallback(facade, registrationView, initializationResponse -> {
                    // Success returns the imported response with RESULT_OK.
                    Intent resultData = new Intent();
                    resultData.putExtra(
                            "initializationResponseBundleName", initializationResponse);
                    setResult(Activity.RESULT_OK, resultData);

                    finish();
                }, onPostError), onPostError);
    }

    /**
     * Sets RESULT_CANCELED before the default handling finishes the activity, so the caller sees
     * an explicit cancel.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED, new Intent());
        super.onBackPressed();
    }
    /**
     * Validates the launch intent and starts initialization. A parcelable "aeraError" extra ends
     * at once with that error as a 12023 failure, and a missing serializable "initReq" extra fails
     * with INITIALIZATION_ERROR. Otherwise the facade is built, initializeSdk returns the view to
     * show, and the cancel button is wired.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A plain container built in code; the registration view is added to it later and also
        // keeps it as its container.
        final FrameLayout activityContent = new FrameLayout(this);
        setContentView(activityContent);

        Intent intent = getIntent();

        // No result is set here, so the caller receives the activity's default cancelled result.
        if (null == intent) {
            log.d("Empty intent");
            finish();
            return;
        }

        AeraError aeraError = (AeraError) intent.getParcelableExtra("aeraError");

        // An error passed in by the launcher takes priority: nothing is initialized and no facade
        // is created.
        if (aeraError != null) {
            Intent resultData = new Intent();
            InitializationResponse initializationResponse = InitializationResponse.failure(aeraError);
            resultData.putExtra("initializationResponseBundleName", initializationResponse);
            setResult(12023, resultData);
            finish();
            return;
        }

        InitializationRequest initializationRequest =
                (InitializationRequest)intent.getSerializableExtra("initReq");

        if (initializationRequest == null) {
            Intent resultData = new Intent();
            InitializationResponse initializationResponse = InitializationResponse
                    .failure(new AeraError(AeraErrorCode.INITIALIZATION_ERROR,
                            getString(R.string.aera_sdk_init_error_reason),
                            null,"Empty initializationRequest"));
            resultData.putExtra("initializationResponseBundleName", initializationResponse);
            setResult(12023, resultData);
            finish();
            return;
        }

        // Kept for onActivityResult, which reports fallback errors with this request's sid and
        // mode.
        initRequest = initializationRequest;

        // The facade must exist before initializeSdk runs and before any onActivityResult, which
        // reads its tbs, tlvMap and keys.
        facade = new SdkImplementation(this);

        log.d("InitializationActivity MODE:%s", initializationRequest.aeraInitializationMode);

        AeraInitializationMode aeraInitializationMode = initializationRequest.aeraInitializationMode;

        RegistrationView ur;
        try {
            // Both callbacks end this activity; the failure callback reports the error first and
            // then returns 12023.
            OnInitializationSuccess onInitializationSuccess = initializationResponse -> {
                Intent resultData = new Intent();
                resultData.putExtra("initializationResponseBundleName", initializationResponse);
                setResult(Activity.RESULT_OK, resultData);
                finish();
            };

            Func1<AeraError> onInitializationFailure = aeraError1 -> {
                ReportUtil.submitInitError(this, initializationRequest.sid,
                        aeraInitializationMode, aeraError1.toString(), null);
                Intent resultData = new Intent();
                InitializationResponse initializationResponse = InitializationResponse.failure(aeraError1);
                resultData.putExtra("initializationResponseBundleName", initializationResponse);

                setResult(12023, resultData);
                finish();
            };

            ur = facade.initializeSdk(this,
                    initializationRequest,
                    onInitializationSuccess, onInitializationFailure);
        } catch ( Exception e) {
            // An exception thrown synchronously by initializeSdk is reported as
            // "InitializationActivity:failsafe" and returned as INITIALIZATION_ERROR with its
            // message.
            ReportUtil.submitInitError(this, initializationRequest.sid,
                    aeraInitializationMode, "InitializationActivity:failsafe", e);
            Intent resultData = new Intent();
            InitializationResponse initializationResponse = InitializationResponse.failure(
                    new AeraError(AeraErrorCode.INITIALIZATION_ERROR, e.getMessage()));
            resultData.putExtra("initializationResponseBundleName", initializationResponse);

            setResult(12023, resultData);
            finish();
            return;
        }

        registrationView = ur;

        // The view keeps a reference to its host layout; -1, -1 is MATCH_PARENT, so it fills both
        // dimensions.
        ur.container = activityContent;
        activityContent.addView(ur, -1, -1);

        // Only PreferBiometricAuthentication turns the cancel button into a switch to device
        // credentials.
        final boolean enableFallback =
                AeraInitializationMode.PreferBiometricAuthentication.equals(
                        aeraInitializationMode);

        // Looked up in the activity's view tree, so the button must be in the view added above;
        // the result is used without a null check.
        Button b = (Button) findViewById(R.id.btn_cancel);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fall back to the device credential confirmation
                if (enableFallback) {
                    log.d("InitializationActivity onClick fallback legacy");

                    String titleRegistration =
                            getString(R.string.biometric_title_registration);
                    String subtitleRegistration =
                            getString(R.string.biometric_subtitle_registration);
                    KeyguardManager kgm =
                            (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
                    Intent createConfirmDeviceCredentialIntent =
                            kgm.createConfirmDeviceCredentialIntent(
                                    titleRegistration, subtitleRegistration);
                    // createConfirmDeviceCredentialIntent returns null when no secure lock screen
                    // is set, so the flow is cancelled instead.
                    if (createConfirmDeviceCredentialIntent == null) {
                        registrationView.dismiss();
                        setResult(Activity.RESULT_CANCELED, new Intent());
                        finish();
                        return;
                    }
                    // The confirmation result returns to onActivityResult with request code 12011,
                    // which is not 12012, so it takes the TEE signing branch there.
                    startActivityForResult(createConfirmDeviceCredentialIntent,
                            12011);
                } else {
                    log.d("InitializationActivity onClick cancel");

                    registrationView.dismiss();
                    setResult(Activity.RESULT_CANCELED, new Intent());
                    finish();
                }
            }
        });
    }

    /**
     * Dismisses the registration view whichever path finished the activity; it is null when
     * onCreate ended before initializeSdk returned.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (registrationView != null) {
            registrationView.dismiss();
        }
    }
}
