/*
 * Handles the BidResult from the bank ID step. It stores the authentication token, keeps a
 * URL-safe copy of the session identifier on the SDK implementation, and starts a key-generation
 * task in the registration view. The task needs the TLV map that TlvMapCallback sets on the SDK
 * implementation, and without that map the flow ends with KEYGEN_INITIAL_ERROR. The KeyGenRunnable
 * gets a RegistrationPayloadCallback over this instance, which later reads sdkImplementation,
 * registrationView and onError from it to post the registration.
 */
package id.aera.sdk.core;

import android.content.Context;

import id.aera.sdk.AeraError;
import id.aera.sdk.AeraErrorCode;
import id.aera.sdk.AeraInitializationMode;
import id.aera.sdk.common.CompatReport;
import id.aera.sdk.common.TlvMap;

import no.rema.bella.R;

public final class RegistrationBidCallback implements Func1 {
    public final SdkImplementation sdkImplementation;
    public final Func1 onError;
    public final RegistrationView registrationView;
    public final AeraInitializationMode aeraInitializationMode;
    public final CompatReport compatReport;
    public final String sdkId;
    public final OnInitializationSuccess onSuccess;

    public RegistrationBidCallback(SdkImplementation sdkImplementation, Func1 onError, RegistrationView registrationView, AeraInitializationMode aeraInitializationMode, CompatReport compatReport, String sdkId, OnInitializationSuccess onSuccess) {
        this.sdkImplementation = sdkImplementation;
        this.onError = onError;
        this.registrationView = registrationView;
        this.aeraInitializationMode = aeraInitializationMode;
        this.compatReport = compatReport;
        this.sdkId = sdkId;
        this.onSuccess = onSuccess;
    }

    public void apply(Object bidResultObj) {
        BidResult bidResult = (BidResult) bidResultObj;

        sdkImplementation.dataStore.write("AA", bidResult.authenticationToken);

        // Swaps '+' for '-' and '/' for '_', leaving '=' as it is. For example, "a+b/c=" becomes
        // "a-b_c=". RegistrationPayloadCallback later passes this value to postTLV as the session
        // key.
        sdkImplementation.sessionKeyWebSafe = bidResult.sessionIdentifier.replace('+', '-').replace('/', '_');

        TlvMap tlvMap = sdkImplementation.tlvMap;
        // The token and session key are written before this check, so they stay stored even when
        // the check fails and the flow stops.
        if (tlvMap == null) {
            AeraError error = new AeraError(AeraErrorCode.KEYGEN_INITIAL_ERROR,
                    sdkImplementation.context.getString(R.string.aera_sdk_init_import_response_failed_reason),
                    sdkImplementation.context.getString(R.string.aera_sdk_try_again_suggestion));
            onError.apply(error);
            return;
        }

        RegistrationPayloadCallback payloadCallback = new RegistrationPayloadCallback(this);
        Context context = registrationView.getContext();
        AeraCryptoImpl aeraCrypto = new AeraCryptoImpl(context);
        // AeraCryptoImpl is built from the view's context for this run. The same onError also goes
        // to KeyGenRunnable, so key-generation failures reach the caller by the same route.
        registrationView.startTask(context.getString(R.string.aera_sdk_create_signing_keys),
                new KeyGenRunnable(sdkImplementation, aeraCrypto, aeraInitializationMode, compatReport, bidResult,
                        sdkId, tlvMap, registrationView, payloadCallback, onError), null);
    }
}
