/*
 * Wraps a fingerprint signing task so each run() call starts it again; UsageActivity installs it
 * as the view's retry action.
 */
package id.aera.sdk.core;

public final class RetryRunnable implements Runnable {
    public final Runnable task;

    public RetryRunnable(FingerprintSigningTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.run();
    }
}
