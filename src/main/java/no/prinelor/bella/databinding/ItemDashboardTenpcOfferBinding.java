/*
 * Wraps item_dashboard_tenpc_offer: a CardView root, also exposed as card, with a discount text,
 * two experiment tag texts, three images, a subtitle and a title. inflate builds the tree, adds it
 * to parent when asked, and hands the root to bind. bind casts the root first, then resolves eight
 * children in a fixed order, stopping at the first null with a NullPointerException that names
 * that id. A returned binding therefore has every field filled.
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

public final class ItemDashboardTenpcOfferBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final TextView discountValue;

  @NonNull
  public final TextView experimentSkuTag1;

  @NonNull
  public final TextView experimentSkuTag2;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imagePlaceholder;

  @NonNull
  public final ImageView newOfferIcon;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  public ItemDashboardTenpcOfferBinding(@NonNull CardView rootView, @NonNull CardView card,
      @NonNull TextView discountValue,
      @NonNull TextView experimentSkuTag1, @NonNull TextView experimentSkuTag2,
      @NonNull ImageView image, @NonNull ImageView imagePlaceholder,
      @NonNull ImageView newOfferIcon, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.card = card;
    this.discountValue = discountValue;
    this.experimentSkuTag1 = experimentSkuTag1;
    this.experimentSkuTag2 = experimentSkuTag2;
    this.image = image;
    this.imagePlaceholder = imagePlaceholder;
    this.newOfferIcon = newOfferIcon;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardTenpcOfferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashboardTenpcOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflated root. Attaching happens explicitly
    // below and requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_dashboard_tenpc_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardTenpcOfferBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    missingId: {
      // A root that is not a CardView fails here with ClassCastException before any child lookup.
      // Otherwise card and rootView become the same object.
      CardView card = (CardView) rootView;

      id = R.id.discountValue;
      TextView discountValue = ViewBindings.findChildViewById(rootView, id);
      if (discountValue == null) {
        break missingId;
      }

      // Both experiment tags are required. If experimentSkuTag1 exists but experimentSkuTag2 does
      // not, the message names experimentSkuTag2, because id was just set to it.
      id = R.id.experimentSkuTag1;
      TextView experimentSkuTag1 = ViewBindings.findChildViewById(rootView, id);
      if (experimentSkuTag1 == null) {
        break missingId;
      }

      id = R.id.experimentSkuTag2;
      TextView experimentSkuTag2 = ViewBindings.findChildViewById(rootView, id);
      if (experimentSkuTag2 == null) {
        break missingId;
      }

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

      // This layout looks the icon up under the camel-case id newOfferIcon, while the offer and
      // refund bindings use new_offer_icon, so the two are distinct resources.
      id = R.id.newOfferIcon;
      ImageView newOfferIcon = ViewBindings.findChildViewById(rootView, id);
      if (newOfferIcon == null) {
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

      return new ItemDashboardTenpcOfferBinding((CardView) rootView, card, discountValue,
          experimentSkuTag1, experimentSkuTag2, image, imagePlaceholder, newOfferIcon, subtitle,
          title);
    }
    // getResourceName gives the package, type and entry, so a missing title yields a message
    // ending in ":id/title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
