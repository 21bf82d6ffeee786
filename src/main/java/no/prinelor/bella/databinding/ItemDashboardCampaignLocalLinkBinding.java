/*
 * Wraps item_dashboard_campaign_local_link, whose root is itself the card, so bind does no child
 * lookup and has no missing-id failure. inflate creates the view, attaches it only when asked,
 * then passes it to bind to be stored.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import no.rema.bella.R;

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

  @NonNull
  public static ItemDashboardCampaignLocalLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashboardCampaignLocalLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here, and attachment is left to the explicit addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_dashboard_campaign_local_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardCampaignLocalLinkBinding bind(@NonNull View rootView) {
    // This explicit check turns a null root into a NullPointerException whose message is just
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // card and rootView end up as the same CardView object, so changes through either field affect
    // one view. A root that is not a CardView fails here with ClassCastException.
    CardView card = (CardView) rootView;
    return new ItemDashboardCampaignLocalLinkBinding((CardView) rootView, card);
  }
}
