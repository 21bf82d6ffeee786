/*
 * Routes errors from loading the authentication web view: most are shown in the registration view,
 * while SSL, initialization and user-cancelled errors skip the view and go to the parent
 * runnable's onError.
 */
package id.aera.sdk.core;

import id.aera.sdk.AeraError;
import id.aera.sdk.AeraErrorCode;

public final class AuthenticationErrorCallback implements Func1 {
    public final AuthenticationLoadRunnable parent;

    public AuthenticationErrorCallback(AuthenticationLoadRunnable parent) {
        this.parent = parent;
    }

    public void apply(Object aeraErrorObj) {
        AeraError aeraError = (AeraError) aeraErrorObj;
        // Example: a USER_CANCELLED code passes this outer test, fails the inner one, and falls
        // through to onError.
        if (!AeraErrorCode.NETWORK_SSL_ERROR.equals(aeraError.code) && !AeraErrorCode.INITIALIZATION_ERROR.equals(aeraError.code)) {
            if (!AeraErrorCode.USER_CANCELLED.equals(aeraError.code)) {
                parent.registrationView.showError(aeraError);
                return;
            }
        }
        parent.onError.apply(aeraError);
    }
}
