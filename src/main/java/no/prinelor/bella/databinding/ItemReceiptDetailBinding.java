/*
 * Holds typed references to the views of the item_receipt_detail layout, so callers reach them
 * without repeated findViewById calls. Either inflate overload builds the view tree and hands its
 * root to bind. bind looks up each required child by id in a fixed order and wraps the results in
 * one instance whose fields are final and set once; getRoot returns the same ConstraintLayout
 * root. If a required id cannot be found, bind throws a NullPointerException naming the first one
 * missing, so a layout that drops or renames a view fails at bind time rather than when a field is
 * first used.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;

public final class ItemReceiptDetailBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the view it is given to ConstraintLayout, so a root of
   * any other type throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout depositContent;

  @NonNull
  public final TextView depositValue;

  @NonNull
  public final TextView discountTitleField;

  @NonNull
  public final LinearLayout discountsContainer;

  @NonNull
  public final ImageView imageItem;

  @NonNull
  public final TextView itemDescription;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemPrice;

  @NonNull
  public final TextView itemPriceDescription;

  /**
   * Typed as plain View, so any widget class carrying the id view satisfies the lookup in bind.
   */
  @NonNull
  public final View view;

  /**
   * Stores the views exactly as passed and does no lookup or check of its own. Several parameters
   * share the TextView type, so passing them in the wrong order compiles but binds the wrong
   * widgets.
   */
  public ItemReceiptDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout depositContent, @NonNull TextView depositValue,
      @NonNull TextView discountTitleField, @NonNull LinearLayout discountsContainer,
      @NonNull ImageView imageItem, @NonNull TextView itemDescription,
      @NonNull TextView itemName, @NonNull TextView itemPrice,
      @NonNull TextView itemPriceDescription, @NonNull View view) {
    this.rootView = rootView;
    this.depositContent = depositContent;
    this.depositValue = depositValue;
    this.discountTitleField = discountTitleField;
    this.discountsContainer = discountsContainer;
    this.imageItem = imageItem;
    this.itemDescription = itemDescription;
    this.itemName = itemName;
    this.itemPrice = itemPrice;
    this.itemPriceDescription = itemPriceDescription;
    this.view = view;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have nothing to resolve against.
   * Whoever later adds the root to a container supplies its layout params.
   */
  @NonNull
  public static ItemReceiptDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReceiptDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching, then adds the root by hand; a non-null parent still
    // supplies layout params during inflation. With attachToParent true the parent must be
    // non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_receipt_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReceiptDetailBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    missingId: {
      // Every id in this block must resolve, including amountView, depositName and
      // itemWithDescription, which no field keeps; the first lookup that returns null ends the
      // block.
      id = R.id.amountView;
      ConstraintLayout amountView = ViewBindings.findChildViewById(rootView, id);
      if (amountView == null) {
        break missingId;
      }

      id = R.id.depositContent;
      ConstraintLayout depositContent = ViewBindings.findChildViewById(rootView, id);
      if (depositContent == null) {
        break missingId;
      }

      id = R.id.depositName;
      TextView depositName = ViewBindings.findChildViewById(rootView, id);
      if (depositName == null) {
        break missingId;
      }

      id = R.id.depositValue;
      TextView depositValue = ViewBindings.findChildViewById(rootView, id);
      if (depositValue == null) {
        break missingId;
      }

      id = R.id.discountsContainer;
      LinearLayout discountsContainer = ViewBindings.findChildViewById(rootView, id);
      if (discountsContainer == null) {
        break missingId;
      }

      id = R.id.discountTitleField;
      TextView discountTitleField = ViewBindings.findChildViewById(rootView, id);
      if (discountTitleField == null) {
        break missingId;
      }

      id = R.id.imageItem;
      ImageView imageItem = ViewBindings.findChildViewById(rootView, id);
      if (imageItem == null) {
        break missingId;
      }

      id = R.id.itemDescription;
      TextView itemDescription = ViewBindings.findChildViewById(rootView, id);
      if (itemDescription == null) {
        break missingId;
      }

      id = R.id.itemName;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.itemPrice;
      TextView itemPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemPrice == null) {
        break missingId;
      }

      id = R.id.itemPriceDescription;
      TextView itemPriceDescription = ViewBindings.findChildViewById(rootView, id);
      if (itemPriceDescription == null) {
        break missingId;
      }

      id = R.id.itemWithDescription;
      ConstraintLayout itemWithDescription = ViewBindings.findChildViewById(rootView, id);
      if (itemWithDescription == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById searches the children of
      // the given view and never matches the view itself.
      return new ItemReceiptDetailBinding((ConstraintLayout) rootView, depositContent, depositValue,
          discountTitleField, discountsContainer, imageItem, itemDescription, itemName, itemPrice,
          itemPriceDescription, view);
    }
    // This line is reached only through a break, so id holds the lookup that failed. Example: if
    // itemName and view are both absent, the block stops at itemName, the message names itemName,
    // and view is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
