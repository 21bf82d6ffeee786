package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import no.prinelor.bella.ui.view.component.holiday.FallAnimationView;
import no.prinelor.bella.ui.view.component.holiday.MoodAnimationView;

/**
 * Typed view references for the promotion details screen. Every field is final and non-null, so
 * each view must exist in the layout in every configuration.
 */
public final class ActivityPromotionDetailsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout discountContainer;

  @NonNull
  public final TextView discountDetailDescription;

  @NonNull
  public final TextView discountDetailHeader;

  @NonNull
  public final ImageView discountDetailImage;

  @NonNull
  public final TextView discountDetailUnit;

  @NonNull
  public final TextView discountValue;

  @NonNull
  public final FallAnimationView fallAnimationView;

  @NonNull
  public final MoodAnimationView moodAnimationView;

  @NonNull
  public final Button promotionCampaignButton;

  @NonNull
  public final TextView promotionDetailRefundValue;

  @NonNull
  public final TextView refundBodyText;

  @NonNull
  public final View refundDetailBackground;

  @NonNull
  public final TextView refundHeader;

  @NonNull
  public final FrameLayout reviewFragmentContainer;

  @NonNull
  public final ScrollView scrollViewDiscountDescription;

  /**
   * This is the binding of an included toolbar layout. The recipe detail screen uses the same
   * binding type for its toolbar.
   */
  @NonNull
  public final ToolbarPromotionsBinding toolbarPromotions;

  /**
   * Arguments follow the same order as the fields. The binding only stores references and performs
   * no inflation or lookup itself.
   */
  public ActivityPromotionDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout discountContainer, @NonNull TextView discountDetailDescription,
      @NonNull TextView discountDetailHeader, @NonNull ImageView discountDetailImage,
      @NonNull TextView discountDetailUnit, @NonNull TextView discountValue,
      @NonNull FallAnimationView fallAnimationView, @NonNull MoodAnimationView moodAnimationView,
      @NonNull Button promotionCampaignButton, @NonNull TextView promotionDetailRefundValue,
      @NonNull TextView refundBodyText, @NonNull View refundDetailBackground,
      @NonNull TextView refundHeader, @NonNull FrameLayout reviewFragmentContainer,
      @NonNull ScrollView scrollViewDiscountDescription,
      @NonNull ToolbarPromotionsBinding toolbarPromotions) {
    this.rootView = rootView;
    this.discountContainer = discountContainer;
    this.discountDetailDescription = discountDetailDescription;
    this.discountDetailHeader = discountDetailHeader;
    this.discountDetailImage = discountDetailImage;
    this.discountDetailUnit = discountDetailUnit;
    this.discountValue = discountValue;
    this.fallAnimationView = fallAnimationView;
    this.moodAnimationView = moodAnimationView;
    this.promotionCampaignButton = promotionCampaignButton;
    this.promotionDetailRefundValue = promotionDetailRefundValue;
    this.refundBodyText = refundBodyText;
    this.refundDetailBackground = refundDetailBackground;
    this.refundHeader = refundHeader;
    this.reviewFragmentContainer = reviewFragmentContainer;
    this.scrollViewDiscountDescription = scrollViewDiscountDescription;
    this.toolbarPromotions = toolbarPromotions;
  }

  /**
   * Returns the root ConstraintLayout that holds every view listed above.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
