/*
 * Failure callback that ends the owning InitializationActivity with result code 12023 and a
 * failure InitializationResponse, built from the error, under "initializationResponseBundleName".
 */
package id.aera.sdk.core;

import android.content.Intent;

import id.aera.sdk.AeraError;

public final class InitializationFailureCallback implements Func1<AeraError> {
    public final InitializationActivity initializationActivity;

    public InitializationFailureCallback(InitializationActivity initializationActivity) {
        this.initializationActivity = initializationActivity;
    }

    /**
     * Sets the result before calling finish so the caller receives it.
     */
    @Override
    public void apply(AeraError error) {
        Intent resultData = new Intent();
        InitializationResponse errorInitializationResponse = InitializationResponse.failure(error);
        resultData.putExtra("initializationResponseBundleName", errorInitializationResponse);
        initializationActivity.setResult(12023, resultData);
        initializationActivity.finish();
    }
}
