/*
 * Wraps item_payment_type, a ConstraintLayout root with three text views for a discount amount, a
 * discount name and a payment header. inflate creates the tree, attaches it to parent on request,
 * and defers to bind. bind resolves the children in that order, so when several are missing, the
 * exception names the earliest of them in that order.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;

public final class ItemPaymentTypeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView discountAmount;

  @NonNull
  public final TextView discountName;

  @NonNull
  public final TextView paymentHeader;

  public ItemPaymentTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView discountAmount, @NonNull TextView discountName,
      @NonNull TextView paymentHeader) {
    this.rootView = rootView;
    this.discountAmount = discountAmount;
    this.discountName = discountName;
    this.paymentHeader = paymentHeader;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching. Attachment happens below and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_payment_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentTypeBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.discountAmount;
      // Each lookup is typed by its target variable, so a view with a matching id that is not a
      // TextView fails with ClassCastException instead of returning null.
      TextView discountAmount = ViewBindings.findChildViewById(rootView, id);
      if (discountAmount == null) {
        break missingId;
      }

      id = R.id.discountName;
      TextView discountName = ViewBindings.findChildViewById(rootView, id);
      if (discountName == null) {
        break missingId;
      }

      id = R.id.paymentHeader;
      TextView paymentHeader = ViewBindings.findChildViewById(rootView, id);
      if (paymentHeader == null) {
        break missingId;
      }

      // The root cast runs last, so a wrong root type is only reported after every child is found.
      return new ItemPaymentTypeBinding((ConstraintLayout) rootView, discountAmount, discountName,
          paymentHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
