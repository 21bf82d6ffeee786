/*
 * Turns WebView load events into one outcome for the page at originalUrl. onPageFinished runs
 * onPageLoaded, while an error for that exact URL runs onPageLoadFailed with a localized network
 * error. Whichever fires first clears both callbacks, so at most one of them runs per client, and
 * later events only log.
 */
package id.aera.sdk.core;

import android.content.Context;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import id.aera.sdk.AeraError;
import id.aera.sdk.AeraErrorCode;
import id.aera.sdk.util.LoggerDefaultImpl;

import no.rema.bella.R;

public final class RegisterWebViewClient extends WebViewClient {
    public final LoggerDefaultImpl log = new LoggerDefaultImpl(RegisterWebViewClient.class.getName());
    public final Context context;
    /**
     * Failing URLs are compared with this by exact string equality, so errors for other resources
     * on the page are ignored.
     */
    public final String originalUrl;
    public Func1<AeraError> onPageLoadFailed;
    public Runnable onPageLoaded;

    public RegisterWebViewClient(Context context, String originalUrl, Runnable onPageLoaded, Func1<AeraError> onPageLoadFailed) {
        this.context = context;
        this.originalUrl = originalUrl;
        this.onPageLoaded = onPageLoaded;
        this.onPageLoadFailed = onPageLoadFailed;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // This is null once an error has been reported or an earlier finish has run.
        if (onPageLoaded != null) {
            onPageLoaded.run();
        }

        // Release the callbacks
        onPageLoaded = null;
        onPageLoadFailed = null;

        log.fine("method `onPageFinished` called");
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        log.fine("method `onLoadResource` called");
    }

    public final void reportPossiblePageLoadError(String failingUrl) {
        // For example, an HTTP 404 for an image on the page has a different URL and changes
        // nothing, while one for originalUrl itself reports NETWORK_GENERAL_ERROR once.
        if (originalUrl.equals(failingUrl) && onPageLoadFailed != null) {
            onPageLoadFailed.apply(new AeraError(
                    AeraErrorCode.NETWORK_GENERAL_ERROR,
                    context.getString(R.string.aera_sdk_network_error_reason),
                    context.getString(R.string.aera_sdk_network_error_suggestion)));
            onPageLoadFailed = null;
            onPageLoaded = null;
        }
    }

    /**
     * This is the older callback form, which gets only the failing URL string; both overloads
     * route through reportPossiblePageLoadError.
     */
    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        reportPossiblePageLoadError(failingUrl);
        log.fine("method `onReceivedError` called");
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        reportPossiblePageLoadError(request.getUrl().toString());
        log.fine("method `onReceivedError` called. URI = `" + request.getUrl() + "` whereas received error description = `" + error.getDescription() + "`" );
    }

    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        reportPossiblePageLoadError(request.getUrl().toString());
        log.fine("method `onReceivedHttpError` called. URI = `" + request.getUrl() + "` whereas received error code = `" + errorResponse.getStatusCode() + "`" );
    }
}
