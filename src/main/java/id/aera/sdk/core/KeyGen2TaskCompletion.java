/*
 * Runnable that KeyGen2Task posts after successful key generation; running it invokes that task's
 * onSuccess.
 */
package id.aera.sdk.core;

public final class KeyGen2TaskCompletion implements Runnable {
    public final KeyGen2Task keyGen2Task;

    public KeyGen2TaskCompletion(KeyGen2Task keyGen2Task) {
        this.keyGen2Task = keyGen2Task;
    }

    @Override
    public void run() {
        keyGen2Task.onSuccess.run();
    }
}
