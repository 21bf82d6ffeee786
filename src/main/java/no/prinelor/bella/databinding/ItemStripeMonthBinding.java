package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Same shape as ItemReceiptMonthOverviewBinding: a LinearLayout root with textMonthName as its
 * only other field.
 */
public final class ItemStripeMonthBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView textMonthName;

  public ItemStripeMonthBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textMonthName) {
    this.rootView = rootView;
    this.textMonthName = textMonthName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
