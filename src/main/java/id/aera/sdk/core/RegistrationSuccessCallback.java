/*
 * Wraps an imported AeraInitializeResult in a RegistrationSuccessRunnable and runs it at once on
 * the calling thread. The registration's success listener is therefore called before apply
 * returns.
 */
package id.aera.sdk.core;

import id.aera.sdk.AeraInitializeResult;

public final class RegistrationSuccessCallback implements Func1 {
    public final RegistrationSendCallback parent;

    public RegistrationSuccessCallback(RegistrationSendCallback parent) {
        this.parent = parent;
    }

    public void apply(Object obj) {
        AeraInitializeResult aeraInitializeResult = (AeraInitializeResult) obj;
        RegistrationSuccessRunnable registrationSuccessRunnable = new RegistrationSuccessRunnable(this, aeraInitializeResult);
        registrationSuccessRunnable.run();
    }
}
