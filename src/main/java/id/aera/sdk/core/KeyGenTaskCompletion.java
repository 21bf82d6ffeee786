/*
 * Runnable that KeyGenTask posts on success; running it passes that task's tlvMapRes to onSuccess.
 */
package id.aera.sdk.core;

public final class KeyGenTaskCompletion implements Runnable {
    public final KeyGenTask keyGenTask;

    public KeyGenTaskCompletion(KeyGenTask keyGenTask) {
        this.keyGenTask = keyGenTask;
    }

    @Override
    public void run() {
        keyGenTask.onSuccess.apply(keyGenTask.tlvMapRes);
    }
}
