package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of one receipt detail row. Every field is final and set once in the constructor,
 * so the binding never points at a different view later.
 */
public final class ItemReceiptDetailBinding implements ViewBinding {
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

  @NonNull
  public final View view;

  /**
   * Arguments are matched by position, and several share a type (five TextViews, two
   * ConstraintLayouts), so a swapped pair compiles and binds the wrong view.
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
}
