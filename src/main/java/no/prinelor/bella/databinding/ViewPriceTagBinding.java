/*
 * Binds the view_price_tag layout, a ConstraintLayout root with nineteen required children of
 * which eighteen are kept. The inflate overloads build the tree and hand the root to bind. bind
 * resolves every child id in a fixed order; the first null breaks out and makes bind throw a
 * NullPointerException naming that id. Only when all lookups succeed does bind cast the root and
 * pass root plus eighteen views to the constructor, so every field of a returned binding is set.
 * Fields are final, so one binding always refers to the same widgets.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import no.rema.bella.R;

public final class ViewPriceTagBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A ConstraintLayout found below the root, so it is never rootView itself; the same holds for
   * dealQuantitative.
   */
  @NonNull
  public final ConstraintLayout dealPercentage;

  @NonNull
  public final FrameLayout dealPercentageMedAe;

  @NonNull
  public final TextView dealPercentageTextBubble;

  @NonNull
  public final ConstraintLayout dealQuantitative;

  @NonNull
  public final FrameLayout dealQuantitativePlukkOgMiks;

  @NonNull
  public final TextView dealQuantitativeTextBubble;

  /**
   * price, priceBackground, priceBefore and priceBox are all MaterialCardView from the Material
   * components library. bind requires all four to exist with that type.
   */
  @NonNull
  public final MaterialCardView price;

  @NonNull
  public final MaterialCardView priceBackground;

  @NonNull
  public final MaterialCardView priceBefore;

  @NonNull
  public final TextView priceBeforeText;

  @NonNull
  public final MaterialCardView priceBox;

  @NonNull
  public final TextView priceBoxText;

  @NonNull
  public final ImageView priceChatBubble;

  @NonNull
  public final ImageView priceChatBubblePlukkOgMiks;

  /**
   * A LinearLayout container, separate from the TextView priceDealText, which bind looks up on its
   * own.
   */
  @NonNull
  public final LinearLayout priceDeal;

  @NonNull
  public final TextView priceDealText;

  @NonNull
  public final TextView priceText;

  /**
   * A TextView whose id is literally unit, checked last in bind.
   */
  @NonNull
  public final TextView unit;

  /**
   * Takes the root and eighteen views by position. Many share a type (eight TextViews, four
   * MaterialCardViews, two ConstraintLayouts, two FrameLayouts, two ImageViews), so an argument
   * swapped within a type compiles and binds the wrong widget. The parameter order matches the
   * field order.
   */
  public ViewPriceTagBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout dealPercentage, @NonNull FrameLayout dealPercentageMedAe,
      @NonNull TextView dealPercentageTextBubble, @NonNull ConstraintLayout dealQuantitative,
      @NonNull FrameLayout dealQuantitativePlukkOgMiks,
      @NonNull TextView dealQuantitativeTextBubble, @NonNull MaterialCardView price,
      @NonNull MaterialCardView priceBackground, @NonNull MaterialCardView priceBefore,
      @NonNull TextView priceBeforeText, @NonNull MaterialCardView priceBox,
      @NonNull TextView priceBoxText, @NonNull ImageView priceChatBubble,
      @NonNull ImageView priceChatBubblePlukkOgMiks, @NonNull LinearLayout priceDeal,
      @NonNull TextView priceDealText, @NonNull TextView priceText, @NonNull TextView unit) {
    this.rootView = rootView;
    this.dealPercentage = dealPercentage;
    this.dealPercentageMedAe = dealPercentageMedAe;
    this.dealPercentageTextBubble = dealPercentageTextBubble;
    this.dealQuantitative = dealQuantitative;
    this.dealQuantitativePlukkOgMiks = dealQuantitativePlukkOgMiks;
    this.dealQuantitativeTextBubble = dealQuantitativeTextBubble;
    this.price = price;
    this.priceBackground = priceBackground;
    this.priceBefore = priceBefore;
    this.priceBeforeText = priceBeforeText;
    this.priceBox = priceBox;
    this.priceBoxText = priceBoxText;
    this.priceChatBubble = priceChatBubble;
    this.priceChatBubblePlukkOgMiks = priceChatBubblePlukkOgMiks;
    this.priceDeal = priceDeal;
    this.priceDealText = priceDealText;
    this.priceText = priceText;
    this.unit = unit;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPriceTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPriceTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the parent, if given, only resolves layout params. With attachToParent
    // true a null parent throws at addView before bind runs.
    View root = inflater.inflate(R.layout.view_price_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPriceTagBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    missingId: {
      // Lookups run in the order of the constructor's parameters, with
      // priceLargeWaferTopWhiteBottomImage checked between priceDealText and priceText; each id is
      // stored before its lookup so a break leaves it pointing at the failure.
      id = R.id.dealPercentage;
      ConstraintLayout dealPercentage = ViewBindings.findChildViewById(rootView, id);
      if (dealPercentage == null) {
        break missingId;
      }

      id = R.id.dealPercentageMedAe;
      FrameLayout dealPercentageMedAe = ViewBindings.findChildViewById(rootView, id);
      if (dealPercentageMedAe == null) {
        break missingId;
      }

      id = R.id.dealPercentageTextBubble;
      TextView dealPercentageTextBubble = ViewBindings.findChildViewById(rootView, id);
      if (dealPercentageTextBubble == null) {
        break missingId;
      }

      id = R.id.dealQuantitative;
      ConstraintLayout dealQuantitative = ViewBindings.findChildViewById(rootView, id);
      if (dealQuantitative == null) {
        break missingId;
      }

      id = R.id.dealQuantitativePlukkOgMiks;
      FrameLayout dealQuantitativePlukkOgMiks = ViewBindings.findChildViewById(rootView, id);
      if (dealQuantitativePlukkOgMiks == null) {
        break missingId;
      }

      id = R.id.dealQuantitativeTextBubble;
      TextView dealQuantitativeTextBubble = ViewBindings.findChildViewById(rootView, id);
      if (dealQuantitativeTextBubble == null) {
        break missingId;
      }

      id = R.id.price;
      MaterialCardView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.priceBackground;
      MaterialCardView priceBackground = ViewBindings.findChildViewById(rootView, id);
      if (priceBackground == null) {
        break missingId;
      }

      id = R.id.priceBefore;
      MaterialCardView priceBefore = ViewBindings.findChildViewById(rootView, id);
      if (priceBefore == null) {
        break missingId;
      }

      id = R.id.priceBeforeText;
      TextView priceBeforeText = ViewBindings.findChildViewById(rootView, id);
      if (priceBeforeText == null) {
        break missingId;
      }

      id = R.id.priceBox;
      MaterialCardView priceBox = ViewBindings.findChildViewById(rootView, id);
      if (priceBox == null) {
        break missingId;
      }

      id = R.id.priceBoxText;
      TextView priceBoxText = ViewBindings.findChildViewById(rootView, id);
      if (priceBoxText == null) {
        break missingId;
      }

      id = R.id.priceChatBubble;
      ImageView priceChatBubble = ViewBindings.findChildViewById(rootView, id);
      if (priceChatBubble == null) {
        break missingId;
      }

      id = R.id.priceChatBubblePlukkOgMiks;
      ImageView priceChatBubblePlukkOgMiks = ViewBindings.findChildViewById(rootView, id);
      if (priceChatBubblePlukkOgMiks == null) {
        break missingId;
      }

      id = R.id.priceDeal;
      LinearLayout priceDeal = ViewBindings.findChildViewById(rootView, id);
      if (priceDeal == null) {
        break missingId;
      }

      id = R.id.priceDealText;
      TextView priceDealText = ViewBindings.findChildViewById(rootView, id);
      if (priceDealText == null) {
        break missingId;
      }

      // This view must exist for bind to succeed, though no field keeps it; a layout without it
      // throws here.
      id = R.id.priceLargeWaferTopWhiteBottomImage;
      ImageView priceLargeWaferTopWhiteBottomImage = ViewBindings.findChildViewById(rootView, id);
      if (priceLargeWaferTopWhiteBottomImage == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.unit;
      TextView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      // The root is cast, not looked up, because findChildViewById searches only its children. A
      // root that is not a ConstraintLayout throws ClassCastException after all nineteen lookups
      // pass.
      return new ViewPriceTagBinding((ConstraintLayout) rootView, dealPercentage,
          dealPercentageMedAe, dealPercentageTextBubble, dealQuantitative,
          dealQuantitativePlukkOgMiks, dealQuantitativeTextBubble, price, priceBackground,
          priceBefore, priceBeforeText, priceBox, priceBoxText, priceChatBubble,
          priceChatBubblePlukkOgMiks, priceDeal, priceDealText, priceText, unit);
    }
    // Example: if priceBox and unit are both absent, the block breaks at priceBox, the twelfth
    // lookup, so the message names priceBox and unit is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
