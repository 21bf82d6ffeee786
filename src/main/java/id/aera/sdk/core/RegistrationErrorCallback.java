/*
 * Forwards an import error from the registration send step, unchanged, to the onError of the
 * RegistrationBidCallback three parent links up.
 */
package id.aera.sdk.core;

import id.aera.sdk.AeraError;

public final class RegistrationErrorCallback implements Func1 {
    public final RegistrationSendCallback parent;

    public RegistrationErrorCallback(RegistrationSendCallback parent) {
        this.parent = parent;
    }

    public void apply(Object obj) {
        parent.parent.parent.onError.apply((AeraError) obj);
    }
}
