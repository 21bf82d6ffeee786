package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The root is a LinearLayout, not a ConstraintLayout, so casting getRoot to another layout type
 * fails at run time.
 */
public final class ItemReceiptMonthOverviewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView textMonthName;

  public ItemReceiptMonthOverviewBinding(@NonNull LinearLayout rootView,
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
