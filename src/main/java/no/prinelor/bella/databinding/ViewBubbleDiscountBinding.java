/*
 * Binds the view_bubble_discount layout: a LinearLayout root holding an ImageView, an inner
 * LinearLayout and two TextViews. The inflate overloads build the tree and delegate to bind, which
 * checks the four ids in order and returns an immutable binding with them and the root. The first
 * id that cannot be found makes bind throw a NullPointerException carrying its resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;

public final class ViewBubbleDiscountBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView bubbleDiscountImage;

  /**
   * A LinearLayout found below the root, so it is never the same object as rootView even though
   * both share that type.
   */
  @NonNull
  public final LinearLayout bubbleDiscountTextLayout;

  @NonNull
  public final TextView discountPriceDecimal;

  @NonNull
  public final TextView discountPriceText;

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

  @NonNull
  public static ViewBubbleDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBubbleDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; a non-null parent only supplies layout params, and attachToParent true
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.view_bubble_discount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBubbleDiscountBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    missingId: {
      // Lookup order is image, text layout, decimal text, price text; with several missing, the
      // earliest one in this order is reported.
      id = R.id.bubbleDiscountImage;
      ImageView bubbleDiscountImage = ViewBindings.findChildViewById(rootView, id);
      if (bubbleDiscountImage == null) {
        break missingId;
      }

      id = R.id.bubbleDiscountTextLayout;
      LinearLayout bubbleDiscountTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (bubbleDiscountTextLayout == null) {
        break missingId;
      }

      id = R.id.discountPriceDecimal;
      TextView discountPriceDecimal = ViewBindings.findChildViewById(rootView, id);
      if (discountPriceDecimal == null) {
        break missingId;
      }

      id = R.id.discountPriceText;
      TextView discountPriceText = ViewBindings.findChildViewById(rootView, id);
      if (discountPriceText == null) {
        break missingId;
      }

      // The two TextViews share a type, so their argument order must match the constructor's or
      // discountPriceDecimal and discountPriceText swap.
      return new ViewBubbleDiscountBinding((LinearLayout) rootView, bubbleDiscountImage,
          bubbleDiscountTextLayout, discountPriceDecimal, discountPriceText);
    }
    // Turns the failing id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
