package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Payment row with a header and a discount name and amount. The amount is a plain TextView, so any
 * formatting has to happen before setText.
 */
public final class ItemPaymentTypeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView discountAmount;

  @NonNull
  public final TextView discountName;

  @NonNull
  public final TextView paymentHeader;

  public ItemPaymentTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView discountAmount, @NonNull TextView discountName,
      @NonNull TextView paymentHeader) {
    this.rootView = rootView;
    this.discountAmount = discountAmount;
    this.discountName = discountName;
    this.paymentHeader = paymentHeader;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
