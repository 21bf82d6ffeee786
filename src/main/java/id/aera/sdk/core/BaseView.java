/*
 * A RelativeLayout overlay that hosts the fingerprint bottom sheet and shows its status.
 * setupFingerPrintView inflates the sheet and fills its title, subtitle, status and cancel button.
 * It then pins the sheet to the bottom of this layout at zero alpha. The status setters change the
 * status text and fingerprint icon. hideBiometricView fades the sheet out and slides it down.
 * dismiss detaches this view from container and runs cancelTask. setupFingerPrintView must run
 * first because fingerprintSheet stays null until then. The setters catch the resulting exception
 * and only print it, but hideBiometricView would throw.
 */
package id.aera.sdk.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import id.aera.sdk.util.Verify;

import no.rema.bella.R;

public class BaseView extends RelativeLayout {

    /**
     * The parent this view was added to; dismiss removes the view from it, and a null container is
     * skipped.
     */
    public ViewGroup container;

    /**
     * Runs after removal on dismiss, when it is non-null.
     */
    public Runnable cancelTask;
    public Runnable retryTask;

    public View fingerprintSheet;
    public TextView errorText;
    public TextView errorTitle;
    public LinearLayout errorContainer;
    /**
     * The status text set in the constructor; FpError's retry restores it into the sheet after
     * showing a failure.
     */
    public String displayMessage;

    public BaseView(Context context, String message) {
        super(context);
        this.displayMessage = message;
    }

    /**
     * The view is removed before cancelTask runs, so the task sees the overlay already gone.
     */
    public final void dismiss() {
        if (container != null)
            container.removeView(BaseView.this);
        if (cancelTask != null)
            cancelTask.run();
    }

    public final void hideBiometricView() {
        // Both calls use the sheet's single property animator, so the fade and the slide run
        // together. For example, a sheet 400 px tall moves down 400 × 0.35 = 140 px while fading
        // to transparent.
        fingerprintSheet.animate().alpha(0.f);
        fingerprintSheet.animate().translationY(fingerprintSheet.getHeight() * (.35f));
    }

    public final void setupFingerPrintView(Context context, String headerTitle, String headerDescription, String btnCancelText) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fingerprintSheet = inflater.inflate(R.layout.view_bottom_sheet, BaseView.this, false);
        // The sheet starts fully transparent, so it stays invisible after being added until its
        // alpha is raised.
        fingerprintSheet.setAlpha(0f);

        TextView itemTitle = fingerprintSheet.findViewById(R.id.item_title);
        // Blank or null texts fall back to the string resources; the cancel button text below has
        // no such fallback.
        itemTitle.setText(Verify.hasLength(headerTitle) ? headerTitle : context.getString(R.string.biometric_title_auth));

        TextView itemSubtitle = fingerprintSheet.findViewById(R.id.item_subtitle);
        itemSubtitle.setText(Verify.hasLength(headerDescription) ? headerDescription : context.getString(R.string.biometric_subtitle));


        TextView itemStatus = fingerprintSheet.findViewById(R.id.item_status);
        itemStatus.setText(R.string.biometric_status);

        Button button = fingerprintSheet.findViewById(R.id.btn_cancel);
        button.setText(btnCancelText);

        LayoutParams params =
                new LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        // The sheet fills the width, wraps its height and sits at the bottom edge of this layout.
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(fingerprintSheet, params);

    }

    /**
     * The try keeps a call made before setup, when fingerprintSheet is still null, from crashing;
     * it prints the stack trace instead.
     */
    public void setSuccessText(Context context) {
        try {
            TextView itemStatus = fingerprintSheet.findViewById(R.id.item_status);
            itemStatus.setText(context.getString(R.string.biometric_status_success));
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Shows the generic failure string; the String overload below shows a caller's message
     * instead, with the same error icon.
     */
    public void setFailedTextAndImage(Context context) {
        try {
            TextView itemStatus = fingerprintSheet.findViewById(R.id.item_status);
            itemStatus.setText(context.getString(R.string.biometric_status_failed));
            ImageView fpImage = fingerprintSheet.findViewById(R.id.img_fingerprint);
            fpImage.setImageResource(R.drawable.ic_fingerprint_err);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    public void setFailedTextAndImage(String msg) {
        try {
            TextView itemStatus = fingerprintSheet.findViewById(R.id.item_status);
            itemStatus.setText(msg);
            ImageView fpImage = fingerprintSheet.findViewById(R.id.img_fingerprint);
            fpImage.setImageResource(R.drawable.ic_fingerprint_err);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

}
