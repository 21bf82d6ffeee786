package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds references to the views of the barcode dashboard item, so callers use these fields instead
 * of repeated lookups.
 */
public final class ItemDashboardBarcodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView barcodeGtinText;

  @NonNull
  public final ImageView barcodeImage;

  @NonNull
  public final View blueTopView;

  @NonNull
  public final CardView card;

  public ItemDashboardBarcodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView barcodeGtinText, @NonNull ImageView barcodeImage,
      @NonNull View blueTopView, @NonNull CardView card) {
    this.rootView = rootView;
    this.barcodeGtinText = barcodeGtinText;
    this.barcodeImage = barcodeImage;
    this.blueTopView = blueTopView;
    this.card = card;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
