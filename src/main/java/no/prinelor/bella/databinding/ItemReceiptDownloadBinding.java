package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the receipt download row. getRoot returns the same ConstraintLayout given to the
 * constructor, never a new view.
 */
public final class ItemReceiptDownloadBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button buttonDownload;

  public ItemReceiptDownloadBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonDownload) {
    this.rootView = rootView;
    this.buttonDownload = buttonDownload;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
