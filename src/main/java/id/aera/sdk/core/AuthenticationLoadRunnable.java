/*
 * Starts loading the bank ID endpoint through the registration view's authentication provider.
 * Each callback it builds holds this runnable as its parent, so it can reach the view and the
 * onError listener.
 */
package id.aera.sdk.core;

/**
 * WebView runnable for authentication phase.
 *
 */
public final class AuthenticationLoadRunnable implements Runnable {
    public final RegistrationView registrationView;
    public final String bankIdEndpoint;
    public final Func1 onError;
    public final Func1 onEvent;

    public AuthenticationLoadRunnable(RegistrationView registrationView, String bankIdEndpoint, Func1 onError, Func1 onEvent) {
        this.registrationView = registrationView;
        this.bankIdEndpoint = bankIdEndpoint;
        this.onError = onError;
        this.onEvent = onEvent;
    }

    public void run() {
        // The view runnable and the error callback are built fresh on each run. onEvent is handed
        // on unchanged.
        registrationView.authenticationProvider.loadUrl(bankIdEndpoint,
                new AuthenticationWebViewRunnable(this),
                new AuthenticationErrorCallback(this),
                onEvent);
    }
}
