package no.prinelor.bella.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/**
 * Both rootView and card are CardView, and callers may pass the same instance for both.
 */
public final class ItemDashboardCampaignLocalLinkBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final CardView card;

  public ItemDashboardCampaignLocalLinkBinding(@NonNull CardView rootView,
      @NonNull CardView card) {
    this.rootView = rootView;
    this.card = card;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
