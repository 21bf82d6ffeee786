package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

/**
 * Binding for the price tag. It exposes nineteen views, many of the same type, each fixed once the
 * binding is built.
 */
public final class ViewPriceTagBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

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
   * price, priceBackground, priceBefore and priceBox are all MaterialCardView, and they come in
   * that order in the constructor.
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

  @NonNull
  public final LinearLayout priceDeal;

  @NonNull
  public final TextView priceDealText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView unit;

  /**
   * All nineteen arguments are positional. Seven TextViews, four MaterialCardViews, three
   * ConstraintLayouts, two FrameLayouts and two ImageViews share types, so any swap within a type
   * compiles and binds the wrong view. Only priceDeal, the single LinearLayout, is type-checked
   * against a mix-up.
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
}
