package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/**
 * Explanation card with a close ImageView. rootView and card are both CardView fields and may
 * refer to the same object.
 */
public final class ItemDashboardTenpcExplanationBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView close;

  public ItemDashboardTenpcExplanationBinding(@NonNull CardView rootView, @NonNull CardView card,
      @NonNull ImageView close) {
    this.rootView = rootView;
    this.card = card;
    this.close = close;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
