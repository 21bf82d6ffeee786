package id.aera.sdk.core;

import android.content.Intent;

import id.aera.sdk.AeraError;
import id.aera.sdk.AeraErrorCode;

/**
 * Reads the responses that the SDK's screens put into their result intents. A result without one
 * (a fallback code, or no intent) reads as a failure without a reason.
 */
public final class ResponseUtil {

    public static UsageResponse parseUsageResult(int requestCode, Intent data) {
        UsageResponse response = data == null ? null : data.getParcelableExtra("usageResponseBundleName");
        return response != null ? response
                : UsageResponse.failure(new AeraError(AeraErrorCode.SIGNING_ERROR, "", "", "No response for " + requestCode));
    }

    public static InitializationResponse parseInitializationResult(int requestCode, Intent data) {
        InitializationResponse response = data == null ? null : data.getParcelableExtra("initializationResponseBundleName");
        return response != null ? response
                : InitializationResponse.failure(new AeraError(AeraErrorCode.INITIALIZATION_ERROR, "", "", "No response for " + requestCode));
    }
}
