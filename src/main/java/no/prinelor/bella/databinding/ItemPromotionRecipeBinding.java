package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/**
 * Recipe promotion item. The root is a LinearLayout and promotionRecipeCardView is a separate
 * CardView field, so card styling applies to that field, not to getRoot().
 */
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

  /**
   * Arguments follow field order. The two ImageViews and the two TextViews can be swapped without
   * a compile error.
   */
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

}
