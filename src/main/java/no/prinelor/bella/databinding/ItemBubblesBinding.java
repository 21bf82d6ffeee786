package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * savedBubbleView uses the discount binding type and spentBubbleView the spent one. The names do
 * not match the type names, so check which is which.
 */
public final class ItemBubblesBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Both are held as binding objects rather than views. Reach their views through them.
   */
  @NonNull
  public final ViewBubbleDiscountBinding savedBubbleView;

  @NonNull
  public final ViewBubbleSpentBinding spentBubbleView;

  @NonNull
  public final TextView subHeaderTextView;

  public ItemBubblesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewBubbleDiscountBinding savedBubbleView,
      @NonNull ViewBubbleSpentBinding spentBubbleView, @NonNull TextView subHeaderTextView) {
    this.rootView = rootView;
    this.savedBubbleView = savedBubbleView;
    this.spentBubbleView = spentBubbleView;
    this.subHeaderTextView = subHeaderTextView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
