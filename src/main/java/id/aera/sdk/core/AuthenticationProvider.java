/*
 * Connects a page load in the registration WebView to caller callbacks. loadUrl replaces the two
 * JavaScript bridges the page can call, installs a RegisterWebViewClient to report load success or
 * failure, and then starts loading. Page script reports an error through errHandler or a result
 * through handler. Each bridge call is posted to the view before any callback runs, and each
 * bridge removes itself once it has fired.
 */
package id.aera.sdk.core;

import android.content.Context;
import android.webkit.JavascriptInterface;

import id.aera.sdk.AeraError;
import id.aera.sdk.AeraErrorCode;

public final class AuthenticationProvider {
    public final RegistrationView registrationView;
    public final Context context;

    public AuthenticationProvider(RegistrationView registrationView, Context context) {
        this.registrationView = registrationView;
        this.context = context;
    }

    public final void loadUrl(String url, final Runnable onPageLoaded, final Func1<AeraError> onError, final Func1<BidResult> onEvent) {
        final RegistrationView instance = registrationView;
        // Both names are removed first, so any bridges left from an earlier call are dropped and
        // only this call's callbacks can answer the page.
        instance.webView.removeJavascriptInterface("handler");
        instance.webView.removeJavascriptInterface("errHandler");
        instance.webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void handleAuthenticationError(String s) {
                instance.log.fine("Handle authentication error: " + s);

                // Bridge methods are not called on the UI thread, so the work is posted through
                // the view before it touches the WebView or the callbacks.
                instance.post(new Runnable() {
                    @Override
                    public void run() {
                        instance.webView.removeJavascriptInterface("errHandler");
                        // The page's error text is only logged, and the caller always receives
                        // USER_CANCELLED.
                        onError.apply(new AeraError(AeraErrorCode.USER_CANCELLED, "Operation failed", null));
                    }
                });
            }
        }, "errHandler");

        instance.webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void handleAuthenticationResponse(final String b64Digest, final String authenticationToken, final String sessionIdentifier) {
                instance.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            BidResult bidResult = new BidResult();
                            bidResult.authenticationToken = authenticationToken;
                            bidResult.b64Digest = b64Digest;
                            bidResult.sessionIdentifier = sessionIdentifier;

                            instance.webView.removeJavascriptInterface("handler");
                            onEvent.apply(bidResult);
                        } catch (Exception e) {
                            // An exception thrown by onEvent, which runs after the bridge was
                            // removed, also lands here and is reported as INITIALIZATION_ERROR.
                            onError.apply(new AeraError(
                                    AeraErrorCode.INITIALIZATION_ERROR,
                                    e.getMessage(), null));
                        }
                    }
                });
            }
        }, "handler");

        // The client is set before loading starts, so an error while loading url reaches onError.
        instance.webView.setWebViewClient(new RegisterWebViewClient(context, url, onPageLoaded, onError));
        instance.webView.loadUrl(url);
    }
}
