/*
 * Inflates item_receipt_amount and resolves its children in the same call. There is no bind method
 * or attach flag, so the returned root is never added to parent. The ConstraintLayout root is
 * stored with a FallAnimationView and three text views for the amount, an emoji and a title.
 * Lookups run in that order, and the first missing id ends the call with a NullPointerException
 * naming it.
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
import no.prinelor.bella.ui.view.component.holiday.FallAnimationView;

public final class ItemReceiptAmountBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FallAnimationView fallAnimationView;

  @NonNull
  public final TextView receiptAmount;

  @NonNull
  public final TextView receiptAmountEmoji;

  @NonNull
  public final TextView receiptAmountTitle;

  public ItemReceiptAmountBinding(@NonNull ConstraintLayout rootView,
      @NonNull FallAnimationView fallAnimationView, @NonNull TextView receiptAmount,
      @NonNull TextView receiptAmountEmoji, @NonNull TextView receiptAmountTitle) {
    this.rootView = rootView;
    this.fallAnimationView = fallAnimationView;
    this.receiptAmount = receiptAmount;
    this.receiptAmountEmoji = receiptAmountEmoji;
    this.receiptAmountTitle = receiptAmountTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReceiptAmountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // parent may be null and only supplies layout params. Placing getRoot() in a container is left
    // to the caller.
    View root = inflater.inflate(R.layout.item_receipt_amount, parent, false);
    int id;
    missingId: {
      // The root cast comes first, so a root that is not a ConstraintLayout throws
      // ClassCastException before any child is looked up.
      ConstraintLayout constraintLayout = (ConstraintLayout) root;
      id = R.id.fallAnimationView;
      // A view under this id that is not a FallAnimationView fails the explicit cast with
      // ClassCastException rather than reaching the null check.
      FallAnimationView fallAnimationView =
          (FallAnimationView) ViewBindings.findChildViewById(root, id);
      if (fallAnimationView == null) {
        break missingId;
      }

      id = R.id.receiptAmount;
      TextView receiptAmount = (TextView) ViewBindings.findChildViewById(root, id);
      if (receiptAmount == null) {
        break missingId;
      }

      id = R.id.receiptAmountEmoji;
      TextView receiptAmountEmoji = (TextView) ViewBindings.findChildViewById(root, id);
      if (receiptAmountEmoji == null) {
        break missingId;
      }

      id = R.id.receiptAmountTitle;
      TextView receiptAmountTitle = (TextView) ViewBindings.findChildViewById(root, id);
      if (receiptAmountTitle == null) {
        break missingId;
      }

      return new ItemReceiptAmountBinding(constraintLayout, fallAnimationView, receiptAmount,
          receiptAmountEmoji, receiptAmountTitle);
    }
    // Example: with the animation view present but receiptAmountEmoji absent, the message ends in
    // ":id/receiptAmountEmoji".
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
