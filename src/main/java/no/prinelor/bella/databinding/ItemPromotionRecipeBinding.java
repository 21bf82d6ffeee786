/*
 * Wraps item_promotion_recipe, a LinearLayout root holding a status image, a recipe image, a
 * subtitle, a title and a card view. inflate creates the tree, attaches it to parent only when
 * asked, and hands the root to bind. bind resolves the five children in a fixed order and returns
 * a binding with all five set, or throws a NullPointerException naming the first id it could not
 * find. The root is the LinearLayout, so getRoot and promotionRecipeCardView are different views.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;

public final class ItemPromotionRecipeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView promotionCardImageStatus;

  @NonNull
  public final ImageView promotionCardRecipeImage;

  @NonNull
  public final TextView promotionCardSubtitle;

  @NonNull
  public final TextView promotionCardTitle;

  @NonNull
  public final CardView promotionRecipeCardView;

  public ItemPromotionRecipeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView promotionCardImageStatus, @NonNull ImageView promotionCardRecipeImage,
      @NonNull TextView promotionCardSubtitle, @NonNull TextView promotionCardTitle,
      @NonNull CardView promotionRecipeCardView) {
    this.rootView = rootView;
    this.promotionCardImageStatus = promotionCardImageStatus;
    this.promotionCardRecipeImage = promotionCardRecipeImage;
    this.promotionCardSubtitle = promotionCardSubtitle;
    this.promotionCardTitle = promotionCardTitle;
    this.promotionRecipeCardView = promotionRecipeCardView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPromotionRecipeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPromotionRecipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false means the parent only supplies layout params. The attach step below requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_promotion_recipe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPromotionRecipeBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    missingId: {
      // If both images are missing, the message names promotionCardImageStatus, because it is
      // checked first.
      id = R.id.promotionCardImageStatus;
      ImageView promotionCardImageStatus = ViewBindings.findChildViewById(rootView, id);
      if (promotionCardImageStatus == null) {
        break missingId;
      }

      id = R.id.promotionCardRecipeImage;
      ImageView promotionCardRecipeImage = ViewBindings.findChildViewById(rootView, id);
      if (promotionCardRecipeImage == null) {
        break missingId;
      }

      id = R.id.promotionCardSubtitle;
      TextView promotionCardSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (promotionCardSubtitle == null) {
        break missingId;
      }

      id = R.id.promotionCardTitle;
      TextView promotionCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (promotionCardTitle == null) {
        break missingId;
      }

      // The card is looked up last, so it is only checked once all four content views are found.
      id = R.id.promotionRecipeCardView;
      CardView promotionRecipeCardView = ViewBindings.findChildViewById(rootView, id);
      if (promotionRecipeCardView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException after all five
      // children were found.
      return new ItemPromotionRecipeBinding((LinearLayout) rootView, promotionCardImageStatus,
          promotionCardRecipeImage, promotionCardSubtitle, promotionCardTitle,
          promotionRecipeCardView);
    }
    // Example: a layout missing promotionRecipeCardView yields a message ending in
    // ":id/promotionRecipeCardView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
