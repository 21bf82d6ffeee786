/*
 * Inflates item_dashboard_refund and resolves its children in the same call, with no separate bind
 * method and no option to attach the result to parent. The CardView root is stored as rootView
 * together with an icon, a refund text, a subtitle and a title. Lookups run in a fixed order, and
 * the first missing id ends the method with a NullPointerException naming that id.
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

public final class ItemDashboardRefundBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ImageView newOfferIcon;

  @NonNull
  public final TextView refundText;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  public ItemDashboardRefundBinding(@NonNull CardView rootView, @NonNull ImageView newOfferIcon,
      @NonNull TextView refundText, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.newOfferIcon = newOfferIcon;
    this.refundText = refundText;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardRefundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // parent may be null and only supplies layout params. The root comes back detached, and the
    // caller must add it to a container.
    View root = inflater.inflate(R.layout.item_dashboard_refund, parent, false);
    int id;
    missingId: {
      id = R.id.horizontalGuideline;
      Guideline horizontalGuideline = (Guideline) ViewBindings.findChildViewById(root, id);
      if (horizontalGuideline == null) {
        break missingId;
      }

      id = R.id.new_offer_icon;
      ImageView newOfferIcon = (ImageView) ViewBindings.findChildViewById(root, id);
      if (newOfferIcon == null) {
        break missingId;
      }

      // The resource id is refund_text while the field is refundText, so error messages show the
      // underscored name.
      id = R.id.refund_text;
      TextView refundText = (TextView) ViewBindings.findChildViewById(root, id);
      if (refundText == null) {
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

      // The cast happens only after every lookup succeeds, so a root that is not a CardView but
      // has all its children present still fails here with ClassCastException.
      return new ItemDashboardRefundBinding((CardView) root, newOfferIcon, refundText, subtitle,
          title);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
