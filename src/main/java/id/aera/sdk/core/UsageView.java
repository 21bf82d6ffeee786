/*
 * Builds the signing overlay on top of BaseView, adding a centered error panel and then the
 * fingerprint prompt. The error panel has a retry button that reruns whatever Runnable is stored
 * in retryTask. UsageActivity sets retryTask after construction, so the button does nothing until
 * then.
 */
package id.aera.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import no.rema.bella.R;

public final class UsageView extends BaseView {

    public UsageView(final Activity activity, String title, String displayText, String negativeButtonText) {
        super(activity, displayText);

        // The error views are created before the fingerprint view is set up, so they exist before
        // setupFingerPrintView runs.
        setupErrorViews(activity);

        displayMessage = displayText;
        setupFingerPrintView(activity, title, displayText, negativeButtonText);
    }


    private void setupErrorViews(Context context) {
        errorContainer = new LinearLayout(context);
        errorContainer.setOrientation(LinearLayout.VERTICAL);
        // The error panel starts fully transparent; it is added to the layout but not visible
        // until its alpha is raised.
        errorContainer.setAlpha(0f);

        errorTitle = new TextView(context);
        errorText = new TextView(context);
        Button retryButton = new Button(context);
        retryButton.setText(R.string.aera_sdk_retry_button);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // retryTask is read when the button is clicked, not when the listener is built.
                // That lets the activity assign it after construction, and a null task makes the
                // click do nothing.
                if (retryTask != null) {
                    retryTask.run();
                }
            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // One params object is shared by the button, title and text, so all three are centered
        // horizontally in the vertical panel.
        params.gravity = Gravity.CENTER;

        errorContainer.addView(retryButton, params);
        errorContainer.addView(errorTitle, params);
        errorContainer.addView(errorText, params);

        RelativeLayout.LayoutParams containerParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        containerParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(errorContainer, containerParam);
    }
}
