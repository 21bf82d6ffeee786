/*
 * Binds the item_bubbles layout, a ConstraintLayout root holding two included bubble views and a
 * sub-header text view. bind finds each included view by id and passes it to its own binding
 * class, ViewBubbleDiscountBinding or ViewBubbleSpentBinding. It stores the bindings those calls
 * return rather than the raw views. inflate produces the tree and then calls bind.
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

public final class ItemBubblesBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Binding built by ViewBubbleDiscountBinding.bind from the view found under savedBubbleView.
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

  @NonNull
  public static ItemBubblesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBubblesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the call return the root rather than parent, and bind needs the
    // root.
    View root = inflater.inflate(R.layout.item_bubbles, parent, false);
    // parent must be non-null when attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBubblesBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.savedBubbleView;
      // Kept as a plain View so it can be handed to the nested bind.
      View savedBubbleView = ViewBindings.findChildViewById(rootView, id);
      if (savedBubbleView == null) {
        break missingId;
      }
      // The nested bind runs before spentBubbleView is looked up, so any exception it throws comes
      // ahead of the checks on the later children.
      ViewBubbleDiscountBinding binding_savedBubbleView = ViewBubbleDiscountBinding.bind(savedBubbleView);

      id = R.id.spentBubbleView;
      View spentBubbleView = ViewBindings.findChildViewById(rootView, id);
      if (spentBubbleView == null) {
        break missingId;
      }
      ViewBubbleSpentBinding binding_spentBubbleView = ViewBubbleSpentBinding.bind(spentBubbleView);

      // Example: if both bubbles are present and the sub-header is missing, the error names
      // subHeaderTextView.
      id = R.id.subHeaderTextView;
      TextView subHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (subHeaderTextView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or the cast throws.
      return new ItemBubblesBinding((ConstraintLayout) rootView, binding_savedBubbleView,
          binding_spentBubbleView, subHeaderTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
