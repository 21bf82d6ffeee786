/*
 * Inflates item_dashboard_offer and resolves its children in one step. There is no separate bind
 * method and no attach flag, so the returned root is never added to parent. The CardView root
 * serves as both rootView and card. The binding also holds a counter text, three images and two
 * text views, and each child lookup that comes back null ends the call with a NullPointerException
 * naming the missing id.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;

public final class ItemDashboardOfferBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final TextView counterText;

  @NonNull
  public final ImageView newOfferIcon;

  @NonNull
  public final ImageView offerImage;

  @NonNull
  public final ImageView offerImageDecoration;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  public ItemDashboardOfferBinding(@NonNull CardView rootView, @NonNull CardView card,
      @NonNull TextView counterText, @NonNull ImageView newOfferIcon,
      @NonNull ImageView offerImage, @NonNull ImageView offerImageDecoration,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.card = card;
    this.counterText = counterText;
    this.newOfferIcon = newOfferIcon;
    this.offerImage = offerImage;
    this.offerImageDecoration = offerImageDecoration;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // parent only supplies layout params here and may be null. The root is left detached, so
    // placing getRoot() in a container is up to the caller.
    View root = inflater.inflate(R.layout.item_dashboard_offer, parent, false);
    int id;
    missingId: {
      // A root that is not a CardView fails here with ClassCastException before any lookup runs.
      CardView card = (CardView) root;
      id = R.id.counterText;
      TextView counterText = (TextView) ViewBindings.findChildViewById(root, id);
      if (counterText == null) {
        break missingId;
      }

      id = R.id.horizontalGuideline;
      Guideline horizontalGuideline = (Guideline) ViewBindings.findChildViewById(root, id);
      if (horizontalGuideline == null) {
        break missingId;
      }

      // These ids use underscores (new_offer_icon, offer_image, offer_image_decoration) while the
      // fields use camel case, so the exception message shows the underscored resource name.
      id = R.id.new_offer_icon;
      ImageView newOfferIcon = (ImageView) ViewBindings.findChildViewById(root, id);
      if (newOfferIcon == null) {
        break missingId;
      }

      id = R.id.offer_image;
      ImageView offerImage = (ImageView) ViewBindings.findChildViewById(root, id);
      if (offerImage == null) {
        break missingId;
      }

      id = R.id.offer_image_decoration;
      ImageView offerImageDecoration = (ImageView) ViewBindings.findChildViewById(root, id);
      if (offerImageDecoration == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(root, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(root, id);
      if (title == null) {
        break missingId;
      }

      // card is passed twice, so rootView and card refer to the same object.
      return new ItemDashboardOfferBinding(card, card, counterText, newOfferIcon,
          offerImage, offerImageDecoration, subtitle, title);
    }
    // Example: a layout without title gets through every earlier check and leaves id set to
    // R.id.title, so the message ends in ":id/title".
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
