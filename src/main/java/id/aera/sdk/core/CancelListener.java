/*
 * Turns a dialog button click into running the cancel-or-fallback task, ignoring which dialog or
 * button fired it.
 */
package id.aera.sdk.core;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnClickListener {

  public final Runnable onCancel;

  public CancelListener(CancelOrFallbackRunnable onCancel) {
    this.onCancel = onCancel;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    onCancel.run();
  }
}
