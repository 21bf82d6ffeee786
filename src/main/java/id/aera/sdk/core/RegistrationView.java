/*
 * Builds a screen that stacks a JavaScript-enabled WebView, an error panel with a retry button and
 * a loading panel, and switches between them by fading alpha. startTask shows the loading panel,
 * runs a task and keeps it as the retry action. showError reveals the error panel and enables
 * retry, and showAuthenticationWebView brings the web page forward. disableErrorRetryButton is the
 * shared flag that lets retry clicks through only while an error is shown, and each state change
 * also hides the biometric view. The view owns an AuthenticationProvider that loads pages into
 * webView.
 */
package id.aera.sdk.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import id.aera.sdk.AeraError;
import id.aera.sdk.util.LoggerDefaultImpl;

import no.rema.bella.R;

public final class RegistrationView extends BaseView {
    public final LoggerDefaultImpl log = new LoggerDefaultImpl(RegistrationView.class.getName());
    /**
     * This is true in every state except while an error is shown, and both the retry click handler
     * and the fade-end action in startTask read it.
     */
    public boolean disableErrorRetryButton = true;
    public final AuthenticationProvider authenticationProvider;

    public final WebView webView;
    public LinearLayout loadingContainer;
    public TextView loadingText;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RegistrationView(Context context, String activityName, String deviceName, String phoneNumber, boolean client40Mode) {
        super(context, deviceName);

        webView = new WebView(context);
        addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The WebView starts invisible but stays laid out, so it can load a page before
        // showAuthenticationWebView fades it in.
        webView.setAlpha(0.0f);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // File access is off, so the JavaScript-enabled page cannot reach local files through file
        // URLs.
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        CookieManager cookieManager = CookieManager.getInstance();
        // Third-party cookies are accepted for this WebView only when client40Mode is true.
        cookieManager.setAcceptThirdPartyCookies(webView, client40Mode);

        // Append the SDK version to the user agent.
        String version = "1.51";
        // For example, a default agent string X becomes "X aerasdk/1.51", so the server can tell
        // requests from this view apart.
        settings.setUserAgentString(settings.getUserAgentString() + " aerasdk/" + version);

        // The error and loading panels are added after the WebView, so they are drawn over it.
        setupErrorViews(context);
        setupLoadingViews(context);
        setupFingerPrintView(context, activityName, deviceName, phoneNumber);

        // The provider is created last because it takes this view and uses its webView and log.
        authenticationProvider = new AuthenticationProvider(this, context);
    }

    public final void showAuthenticationWebView() {
        disableErrorRetryButton = true;
        webView.animate().alpha(1.0f);
        // GONE is set only after the fade ends, so the panel visibly fades out and then stops
        // taking touches.
        errorContainer.animate().alpha(0.0f).withEndAction(new Runnable() {
            @Override
            public void run() {
                errorContainer.setVisibility(GONE);
            }
        });
        loadingContainer.animate().alpha(0.0f);
        hideBiometricView();
    }

    public final void showError(AeraError error) {
        disableErrorRetryButton = false;
        webView.animate().alpha(0.0f);
        // VISIBLE is set before the fade-in, because a panel left GONE by an earlier hide would
        // not show the animation.
        errorContainer.setVisibility(VISIBLE);
        errorContainer.animate().alpha(1.0f);
        loadingContainer.animate().alpha(0.0f);
        // The error's reason becomes the title and its suggestion the body text.
        errorTitle.setText(error.reason);
        errorText.setText(error.suggestion);
        hideBiometricView();
    }

    public void setupErrorViews(Context context) {
        errorContainer = new LinearLayout(context);
        errorContainer.setOrientation(LinearLayout.VERTICAL);
        errorContainer.setAlpha(0.0f);

        errorTitle = new TextView(context);
        errorText = new TextView(context);

        Button retryButton = new Button(context);
        retryButton.setText(R.string.aera_sdk_retry_button);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                log.fine("`retryButton` onClick()");
                // Clicks do nothing until startTask has set retryTask, and also while the flag is
                // set, such as during loading or while the page is shown.
                if (retryTask != null) {
                    if (disableErrorRetryButton) {
                        log.fine("disableErrorRetryButton == true. Returning.");
                        return;
                    }
                    retryTask.run();
                }
            }
        });

        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayoutParams.gravity = Gravity.CENTER;
        errorContainer.addView(retryButton, contentLayoutParams);
        errorContainer.addView(errorTitle, contentLayoutParams);
        errorContainer.addView(errorText, contentLayoutParams);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(errorContainer, layoutParams);
    }

    private void setupLoadingViews(Context context) {
        loadingContainer = new LinearLayout(context);
        loadingContainer.setOrientation(LinearLayout.VERTICAL);
        loadingContainer.setAlpha(0.0f);
        loadingText = new TextView(context);
        ProgressBar progressBar = new ProgressBar(context);
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayoutParams.gravity = Gravity.CENTER;
        loadingContainer.addView(loadingText, contentLayoutParams);
        loadingContainer.addView(progressBar, contentLayoutParams);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(loadingContainer, layoutParams);
    }

    public final void startTask(final String description, final Runnable task, final Runnable cancelTask) {
        this.cancelTask = cancelTask;

        // The whole start-up is wrapped, not just the task, so a retry redoes the switch to the
        // loading panel before it runs the task again.
        Runnable startRunnable = new Runnable() {
            @Override
            public void run() {
                disableErrorRetryButton = true;
                webView.animate().alpha(0.0f);
                errorContainer.animate().alpha(0.0f).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // An error shown meanwhile joins this fade's batch, and stays visible.
                        if (disableErrorRetryButton) {
                            errorContainer.setVisibility(GONE);
                        }
                    }
                });
                loadingContainer.animate().alpha(1.0f);
                loadingText.setText(description);
                hideBiometricView();
                task.run();
            }
        };

        retryTask = startRunnable;
        // This runs synchronously on the caller's thread, so startTask must be called where view
        // changes are allowed, and the task finishes before startTask returns.
        startRunnable.run();
    }
}
