package id.aera.sdk.core;

/** Called when usage signing was successful */
public final class UsageSuccessCallback implements Func1 {
    /** Usage signing task */
    public final FingerprintSigningTask task;

    public UsageSuccessCallback(FingerprintSigningTask task) {
        this.task = task;
    }

    /**
     * The argument must be a SigningResult; it goes straight to the usage callback.
     */
    @Override
    public void apply(Object sigobj) {
        SigningResult sigResult = (SigningResult)sigobj;
        task.usageCallback.onSigningSuccessful(sigResult);
    }
}
