/*
 * Logs the reason of an AeraError from importing the initialization response, then passes the same
 * error unchanged to the parent InitializeResultCallback's onError.
 */
package id.aera.sdk.core;

import id.aera.sdk.AeraError;

/** Called when initialization failed. */
public final class InitializeErrorCallback implements Func1 {
    /** Parent task */
    public final InitializeResultCallback task;

    public InitializeErrorCallback(InitializeResultCallback task) {this.task = task;}

    @Override
    public void apply(Object error) {
        AeraError aeraError = (AeraError) error;
        task.implementation.log.d("S3 error: "+aeraError.reason);

        task.onError.apply(aeraError);
    }
}
