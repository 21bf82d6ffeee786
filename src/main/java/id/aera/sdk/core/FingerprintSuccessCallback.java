/*
 * Casts the fingerprint signing result to SigningResult and forwards it to the task's usage
 * callback; any other argument type throws ClassCastException.
 */
package id.aera.sdk.core;

/** Called when the fingerprint was successful */
public final class FingerprintSuccessCallback implements Func1 {
    /** Fingerprint signing data */
    public final FingerprintSigningRunnable task;

    public FingerprintSuccessCallback(FingerprintSigningRunnable task) {
        this.task = task;
    }

    @Override
    public void apply(Object sigobj) {
        SigningResult sigResult = (SigningResult)sigobj;
        task.usageCallback.onSigningSuccessful(sigResult);
    }
}
