/*
 * Wraps the item_dashboard_campaign_offer layout: a CardView root with an image, a placeholder
 * image, a PriceTagView and three text views. inflate builds the tree, attaches it to the parent
 * when asked, and passes the root to bind, which resolves each child by id in a fixed order. The
 * card field holds the root itself, so only six lookups can fail. The first missing one ends the
 * search with a NullPointerException carrying that id's resource name.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;
import no.prinelor.bella.ui.view.component.PriceTagView;

public final class ItemDashboardCampaignOfferBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imagePlaceholder;

  @NonNull
  public final PriceTagView priceTag;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView validThrough;

  public ItemDashboardCampaignOfferBinding(@NonNull CardView rootView, @NonNull CardView card,
      @NonNull ImageView image, @NonNull ImageView imagePlaceholder,
      @NonNull PriceTagView priceTag, @NonNull TextView subtitle, @NonNull TextView title,
      @NonNull TextView validThrough) {
    this.rootView = rootView;
    this.card = card;
    this.image = image;
    this.imagePlaceholder = imagePlaceholder;
    this.priceTag = priceTag;
    this.subtitle = subtitle;
    this.title = title;
    this.validThrough = validThrough;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardCampaignOfferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashboardCampaignOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument only borrows the parent's layout params. Attaching happens in the next
    // step, which needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_dashboard_campaign_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardCampaignOfferBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    missingId: {
      // The root doubles as the card, so this cast throws ClassCastException before any lookup if
      // the layout's root is not a CardView.
      CardView card = (CardView) rootView;

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imagePlaceholder;
      ImageView imagePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (imagePlaceholder == null) {
        break missingId;
      }

      // findChildViewById is generic, so a view with this id that is not a PriceTagView fails with
      // ClassCastException on assignment rather than reaching the null check.
      id = R.id.priceTag;
      PriceTagView priceTag = ViewBindings.findChildViewById(rootView, id);
      if (priceTag == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // validThrough is checked last, so it is reported only when all five earlier children were
      // found.
      id = R.id.validThrough;
      TextView validThrough = ViewBindings.findChildViewById(rootView, id);
      if (validThrough == null) {
        break missingId;
      }

      return new ItemDashboardCampaignOfferBinding((CardView) rootView, card, image,
          imagePlaceholder, priceTag, subtitle, title, validThrough);
    }
    // For example, a layout lacking the validThrough view yields a message ending in
    // ":id/validThrough", because getResourceName returns the package, type and entry together.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
