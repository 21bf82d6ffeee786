package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the discount bubble, rooted at a LinearLayout, with bubbleDiscountTextLayout as a
 * second LinearLayout field.
 */
public final class ViewBubbleDiscountBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView bubbleDiscountImage;

  @NonNull
  public final LinearLayout bubbleDiscountTextLayout;

  @NonNull
  public final TextView discountPriceDecimal;

  @NonNull
  public final TextView discountPriceText;

  /**
   * The decimal argument comes before the text one. Both are TextView, so swapping them compiles
   * and shows each value in the other's view.
   */
  public ViewBubbleDiscountBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bubbleDiscountImage, @NonNull LinearLayout bubbleDiscountTextLayout,
      @NonNull TextView discountPriceDecimal, @NonNull TextView discountPriceText) {
    this.rootView = rootView;
    this.bubbleDiscountImage = bubbleDiscountImage;
    this.bubbleDiscountTextLayout = bubbleDiscountTextLayout;
    this.discountPriceDecimal = discountPriceDecimal;
    this.discountPriceText = discountPriceText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
