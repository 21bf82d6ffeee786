package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogAppRestrictionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView appRestrictionText;

  @NonNull
  public final Button barcodeButton;

  @NonNull
  public final Button buttonUpdateApp;

  @NonNull
  public final ConstraintLayout buttonUpdateAppLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView titleText;

  /**
   * The two Button arguments are adjacent and have the same type, so swapping them still compiles
   * but wires each name to the other view.
   */
  public DialogAppRestrictionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView appRestrictionText, @NonNull Button barcodeButton,
      @NonNull Button buttonUpdateApp, @NonNull ConstraintLayout buttonUpdateAppLayout,
      @NonNull ImageView image, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.appRestrictionText = appRestrictionText;
    this.barcodeButton = barcodeButton;
    this.buttonUpdateApp = buttonUpdateApp;
    this.buttonUpdateAppLayout = buttonUpdateAppLayout;
    this.image = image;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
