/*
 * Binds the item_dashboard_barcode layout to typed fields. inflate builds the view tree and hands
 * its root to bind, which looks up four required children by id and stores them, with the
 * ConstraintLayout root, in one object whose fields are final. Every lookup must succeed: the
 * first one that returns null stops the search and becomes a NullPointerException naming that id's
 * resource. Callers can either inflate a fresh tree or bind a tree they already hold.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;

public final class ItemDashboardBarcodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView barcodeGtinText;

  @NonNull
  public final ImageView barcodeImage;

  @NonNull
  public final View blueTopView;

  @NonNull
  public final CardView card;

  public ItemDashboardBarcodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView barcodeGtinText, @NonNull ImageView barcodeImage,
      @NonNull View blueTopView, @NonNull CardView card) {
    this.rootView = rootView;
    this.barcodeGtinText = barcodeGtinText;
    this.barcodeImage = barcodeImage;
    this.blueTopView = blueTopView;
    this.card = card;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent, so the root gets no layout params from a
    // container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashboardBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Passing
    // false keeps the root detached so it can be added by hand below, and that step fails on
    // addView if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.item_dashboard_barcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardBarcodeBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    // Lookups run in field order, so if both barcodeImage and card are missing, the exception
    // names barcodeImage, the first one checked.
    missingId: {
      id = R.id.barcodeGtinText;
      TextView barcodeGtinText = ViewBindings.findChildViewById(rootView, id);
      if (barcodeGtinText == null) {
        break missingId;
      }

      id = R.id.barcodeImage;
      ImageView barcodeImage = ViewBindings.findChildViewById(rootView, id);
      if (barcodeImage == null) {
        break missingId;
      }

      id = R.id.blueTopView;
      View blueTopView = ViewBindings.findChildViewById(rootView, id);
      if (blueTopView == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, for example when
      // bind is handed the root of a different layout.
      return new ItemDashboardBarcodeBinding((ConstraintLayout) rootView, barcodeGtinText,
          barcodeImage, blueTopView, card);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
