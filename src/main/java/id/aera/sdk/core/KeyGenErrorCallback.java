/*
 * Converts a key generation exception into an error for the KeyGenRunnable's onError.
 */
package id.aera.sdk.core;

import id.aera.sdk.AeraError;
import id.aera.sdk.AeraErrorCode;
import id.aera.sdk.common.SdkUncheckedException;

/** Called when the keygen failed */
public final class KeyGenErrorCallback implements Func1<Exception> {
    /** Contains pre-generated intermediate state for the activation. */
    public final KeyGenRunnable task;

    public KeyGenErrorCallback(KeyGenRunnable task) {this.task = task;}

    @Override
    public void apply(Exception e) {
        task.implementation.log.d("KeyGen Error");
        // An SdkUncheckedException passes on its own code object; any other exception becomes a
        // KEYGEN_ERROR carrying the exception's message.
        if(e instanceof SdkUncheckedException) {
            task.onError.apply(((SdkUncheckedException) e).code);
        } else {
            task.onError.apply(new AeraError(AeraErrorCode.KEYGEN_ERROR, e.getMessage()));
        }
    }
}
