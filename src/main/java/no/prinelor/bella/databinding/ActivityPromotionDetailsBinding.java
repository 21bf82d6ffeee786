/*
 * Binds the activity_promotion_details layout, rooted in a ConstraintLayout, to sixteen typed
 * references. They include text and image views for the discount and refund parts, a campaign
 * button, a ScrollView, a FrameLayout named reviewFragmentContainer, FallAnimationView and
 * MoodAnimationView, and an included toolbar wrapped in its own ToolbarPromotionsBinding. inflate
 * produces the tree and passes it to bind, which resolves each id in the order the fields are
 * declared. The first lookup that returns null stops the process and throws NullPointerException
 * with that id's resource name, so a holder exists only when every view is present.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;
import no.prinelor.bella.ui.view.component.holiday.FallAnimationView;
import no.prinelor.bella.ui.view.component.holiday.MoodAnimationView;

public final class ActivityPromotionDetailsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A LinearLayout found by id; the holder adds no children to it.
   */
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

  /**
   * Held only as a TextView; this class sets no text on it or on any other field.
   */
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

  /**
   * Typed as a plain View, so the layout may use any View subclass under this id, but only View
   * methods are available through this field.
   */
  @NonNull
  public final View refundDetailBackground;

  @NonNull
  public final TextView refundHeader;

  /**
   * A FrameLayout found by id; nothing in this class places content in it.
   */
  @NonNull
  public final FrameLayout reviewFragmentContainer;

  @NonNull
  public final ScrollView scrollViewDiscountDescription;

  /**
   * Nested holder for the included toolbar, built by ToolbarPromotionsBinding.bind from the view
   * found under id toolbarPromotions.
   */
  @NonNull
  public final ToolbarPromotionsBinding toolbarPromotions;

  /**
   * Stores views that are already resolved; this constructor checks nothing, so the non-null
   * guarantee comes from bind, which calls it only after every lookup has succeeded.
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

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPromotionDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is inflated detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPromotionDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true, the addView below attaches it, so the parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.activity_promotion_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPromotionDetailsBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    // Sixteen lookups in field order; with several views missing, only the earliest one in this
    // sequence is reported.
    missingId: {
      id = R.id.discountContainer;
      LinearLayout discountContainer = ViewBindings.findChildViewById(rootView, id);
      if (discountContainer == null) {
        break missingId;
      }

      id = R.id.discountDetailDescription;
      TextView discountDetailDescription = ViewBindings.findChildViewById(rootView, id);
      if (discountDetailDescription == null) {
        break missingId;
      }

      id = R.id.discountDetailHeader;
      TextView discountDetailHeader = ViewBindings.findChildViewById(rootView, id);
      if (discountDetailHeader == null) {
        break missingId;
      }

      id = R.id.discountDetailImage;
      ImageView discountDetailImage = ViewBindings.findChildViewById(rootView, id);
      if (discountDetailImage == null) {
        break missingId;
      }

      id = R.id.discountDetailUnit;
      TextView discountDetailUnit = ViewBindings.findChildViewById(rootView, id);
      if (discountDetailUnit == null) {
        break missingId;
      }

      id = R.id.discountValue;
      TextView discountValue = ViewBindings.findChildViewById(rootView, id);
      if (discountValue == null) {
        break missingId;
      }

      id = R.id.fallAnimationView;
      // A view under this id that is not a FallAnimationView throws ClassCastException at this
      // assignment rather than taking the break.
      FallAnimationView fallAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (fallAnimationView == null) {
        break missingId;
      }

      id = R.id.moodAnimationView;
      MoodAnimationView moodAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (moodAnimationView == null) {
        break missingId;
      }

      id = R.id.promotionCampaignButton;
      Button promotionCampaignButton = ViewBindings.findChildViewById(rootView, id);
      if (promotionCampaignButton == null) {
        break missingId;
      }

      id = R.id.promotionDetailRefundValue;
      TextView promotionDetailRefundValue = ViewBindings.findChildViewById(rootView, id);
      if (promotionDetailRefundValue == null) {
        break missingId;
      }

      id = R.id.refundBodyText;
      TextView refundBodyText = ViewBindings.findChildViewById(rootView, id);
      if (refundBodyText == null) {
        break missingId;
      }

      id = R.id.refundDetailBackground;
      // Looked up as View to match the field type, so any view class under this id is accepted.
      View refundDetailBackground = ViewBindings.findChildViewById(rootView, id);
      if (refundDetailBackground == null) {
        break missingId;
      }

      id = R.id.refundHeader;
      TextView refundHeader = ViewBindings.findChildViewById(rootView, id);
      if (refundHeader == null) {
        break missingId;
      }

      id = R.id.reviewFragmentContainer;
      FrameLayout reviewFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (reviewFragmentContainer == null) {
        break missingId;
      }

      id = R.id.scrollViewDiscountDescription;
      ScrollView scrollViewDiscountDescription = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewDiscountDescription == null) {
        break missingId;
      }

      id = R.id.toolbarPromotions;
      // Found as a plain View because only the included layout's root is needed; its children are
      // resolved by the nested bind on the next step.
      View toolbarPromotions = ViewBindings.findChildViewById(rootView, id);
      if (toolbarPromotions == null) {
        break missingId;
      }
      // Any failure inside the toolbar's own lookups is thrown from this call, not from this
      // method's missingId block.
      ToolbarPromotionsBinding binding_toolbarPromotions = ToolbarPromotionsBinding.bind(toolbarPromotions);

      // The cast requires the layout's root to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new ActivityPromotionDetailsBinding((ConstraintLayout) rootView, discountContainer,
          discountDetailDescription, discountDetailHeader, discountDetailImage, discountDetailUnit,
          discountValue, fallAnimationView, moodAnimationView, promotionCampaignButton,
          promotionDetailRefundValue, refundBodyText, refundDetailBackground, refundHeader,
          reviewFragmentContainer, scrollViewDiscountDescription, binding_toolbarPromotions);
    }
    // Reached only through a break; id still holds the failing lookup's id, which is turned into
    // its resource name here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
