/*
 * Turns a failure reported through Func1 into an AeraError for onError, taking the reason and
 * suggestion texts from the SdkImplementation's context at the time of the failure.
 */
package id.aera.sdk.core;

import id.aera.sdk.AeraError;
import id.aera.sdk.AeraErrorCode;

import no.rema.bella.R;

public final class KeyGenInitialErrorCallback implements Func1 {
    public final SdkImplementation sdkImplementation;
    public final Func1 onError;

    public KeyGenInitialErrorCallback(SdkImplementation sdkImplementation, Func1 onError) {
        this.sdkImplementation = sdkImplementation;
        this.onError = onError;
    }

    /**
     * Every failure becomes KEYGEN_INITIAL_ERROR with the import-failed reason and try-again
     * suggestion. The exception's message is not included.
     */
    public void apply(Object exceptionObj) {
        // The cast only fixes the type; an argument that is not an Exception throws
        // ClassCastException here, before onError runs.
        Exception exception = (Exception) exceptionObj;
        AeraError error = new AeraError(AeraErrorCode.KEYGEN_INITIAL_ERROR,
                sdkImplementation.context.getString(R.string.aera_sdk_init_import_response_failed_reason),
                sdkImplementation.context.getString(R.string.aera_sdk_try_again_suggestion));
        onError.apply(error);
    }
}
