/*
 * Completes a signing request once initialization succeeds. The response's Base64 authentication
 * token is decoded and added as tag 6 to both the tbs and the tbsForSending TLVs. The activity's
 * facade then signs them with the request's key type and compat report, and the signature returns
 * as a UsageResponse with RESULT_OK. Any exception instead ends with 12023 and a SIGNING_ERROR
 * failure response.
 */
package id.aera.sdk.core;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import id.aera.sdk.AeraError;
import id.aera.sdk.AeraErrorCode;
import id.aera.sdk.common.CompatReport;
import id.aera.sdk.common.TlvMap;

public final class SigningSuccessCallback implements OnInitializationSuccess {
    public final InitializationActivity initializationActivity;
    public final SigningRequest signingRequest;

    public SigningSuccessCallback(InitializationActivity initializationActivity,
                           SigningRequest signingRequest) {
        this.initializationActivity = initializationActivity;
        this.signingRequest = signingRequest;
    }

    @Override
    public void onSuccess(InitializationResponse initializationResponse) {
        InitializationActivity activity = this.initializationActivity;
        SigningRequest signingRequest = this.signingRequest;

        try {
            // The two maps are unpacked separately: tbs becomes the data signed and tbsForSending
            // the bytes passed alongside it, and both get the same token bytes under tag 6.
            TlvMap decode = TlvMap.unpack(signingRequest.tbsForSending);
            TlvMap tbsEncode = TlvMap.unpack(signingRequest.tbs);

            byte[] aBase = Base64.decode(
                    initializationResponse.authenticationToken, Base64.NO_WRAP);

            tbsEncode.addEntry(aBase, 6);
            byte[] dataToSign = tbsEncode.pack();

            decode.addEntry(aBase, 6);
            byte[] pack = decode.pack();

            String signature = activity.facade.signBase(dataToSign, pack,
                    CompatReport.load(signingRequest.compatReport), signingRequest.keyType, true);

            // Success and failure use different extra keys: "usageResponseBundleName" here and
            // "initializationResponseBundleName" on the failure path.
            Intent resultData = new Intent();
            UsageResponse usageResponse = UsageResponse.success(signature);
            resultData.putExtra("usageResponseBundleName", usageResponse);

            activity.setResult(Activity.RESULT_OK, resultData);
        } catch (Exception e) {
            Intent resultData = new Intent();
            InitializationResponse errorInitializationResponse = InitializationResponse.failure(
                    new AeraError(AeraErrorCode.SIGNING_ERROR, "Failed to sign"));
            resultData.putExtra("initializationResponseBundleName", errorInitializationResponse);
            activity.setResult(12023, resultData);
        }

        // finish runs on both paths, after the result has been set.
        activity.finish();
    }
}
