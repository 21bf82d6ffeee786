/*
 * Binds a removal card, a CardView root holding a remove button and two text views. It has no
 * inflate method; its static entry point is bind, which ItemDashboardBabyPackageOffersBinding
 * calls with the included view it found.
 */
package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;

public final class ItemDashboardBabyPackageRemoveBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final Button removeButton;

  public ItemDashboardBabyPackageRemoveBinding(@NonNull CardView rootView,
      @NonNull CardView card, @NonNull Button removeButton) {
    this.rootView = rootView;
    this.card = card;
    this.removeButton = removeButton;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardBabyPackageRemoveBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      // The root doubles as card, and a root that is not a CardView throws ClassCastException
      // before any lookup.
      CardView card = (CardView) rootView;

      // remove_button is checked first, so it is the id reported when all three views are missing.
      id = R.id.remove_button;
      Button removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      // subtitle and title are required as well, and if either is missing bind stops with its id.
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

      // card is passed for both rootView and card.
      return new ItemDashboardBabyPackageRemoveBinding(card, card, removeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
