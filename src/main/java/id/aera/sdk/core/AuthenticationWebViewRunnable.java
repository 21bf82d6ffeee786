/*
 * Reaches the registration view through its parent AuthenticationLoadRunnable, which hands an
 * instance to the authentication provider's loadUrl.
 */
package id.aera.sdk.core;

/**
 * Shows the authentication web view.
 */
public final class AuthenticationWebViewRunnable implements Runnable {
    public final AuthenticationLoadRunnable parent;

    public AuthenticationWebViewRunnable(AuthenticationLoadRunnable parent) {
        this.parent = parent;
    }

    public void run() {
        parent.registrationView.showAuthenticationWebView();
    }
}
