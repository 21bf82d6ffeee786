/*
 * Builds a binding for one item of the item_dashboard_baby_package_offer layout, a CardView root
 * holding a placeholder image, an icon, an offer image and two text views. There is no bind
 * method. The one inflate method takes a RecyclerView parent, never attaches the view and does its
 * lookups inline. A missing child produces a NullPointerException naming its id.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;

public final class ItemDashboardBabyPackageOfferBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  /**
   * Same CardView as rootView, because inflate passes the root for both.
   */
  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView imagePlaceholder;

  @NonNull
  public final ImageView newOfferIcon;

  @NonNull
  public final ImageView offerImage;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  public ItemDashboardBabyPackageOfferBinding(@NonNull CardView rootView, @NonNull CardView card,
      @NonNull ImageView imagePlaceholder, @NonNull ImageView newOfferIcon,
      @NonNull ImageView offerImage, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.card = card;
    this.imagePlaceholder = imagePlaceholder;
    this.newOfferIcon = newOfferIcon;
    this.offerImage = offerImage;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardBabyPackageOfferBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull RecyclerView parent) {
    // The RecyclerView parent only supplies layout params, and the item is returned detached,
    // which suits a RecyclerView since it attaches item views itself.
    View root = inflater.inflate(R.layout.item_dashboard_baby_package_offer, parent, false);

    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      // The root is cast directly, so a root that is not a CardView throws ClassCastException
      // before any lookup.
      CardView card = (CardView) root;

      id = R.id.imagePlaceholder;
      ImageView imagePlaceholder = ViewBindings.findChildViewById(root, id);
      if (imagePlaceholder == null) {
        break missingId;
      }

      // The ids new_offer_icon and offer_image use underscores, unlike the field names, so an
      // error here would name the underscored id.
      id = R.id.new_offer_icon;
      ImageView newOfferIcon = ViewBindings.findChildViewById(root, id);
      if (newOfferIcon == null) {
        break missingId;
      }

      id = R.id.offer_image;
      ImageView offerImage = ViewBindings.findChildViewById(root, id);
      if (offerImage == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(root, id);
      if (subtitle == null) {
        break missingId;
      }

      // textBarrier has to be present as well, or binding fails with its id.
      id = R.id.textBarrier;
      Guideline textBarrier = ViewBindings.findChildViewById(root, id);
      if (textBarrier == null) {
        break missingId;
      }

      // Example: if every view except title is present, the break here leaves id as R.id.title and
      // the message names title.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(root, id);
      if (title == null) {
        break missingId;
      }

      return new ItemDashboardBabyPackageOfferBinding(card, card, imagePlaceholder,
          newOfferIcon, offerImage, subtitle, title);
    }
    // Uses root, the inflated view, to resolve the name of the failing id.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
