package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import no.prinelor.bella.ui.view.component.PriceTagView;

/**
 * Campaign offer card. image and imagePlaceholder are two distinct ImageViews; this class does not
 * switch between them.
 */
public final class ItemDashboardCampaignOfferBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imagePlaceholder;

  @NonNull
  public final PriceTagView priceTag;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView validThrough;

  /**
   * Arguments follow field order. rootView and card are both CardView and several arguments share
   * a type, so swapped arguments still compile.
   */
  public ItemDashboardCampaignOfferBinding(@NonNull CardView rootView, @NonNull CardView card,
      @NonNull ImageView image, @NonNull ImageView imagePlaceholder,
      @NonNull PriceTagView priceTag, @NonNull TextView subtitle, @NonNull TextView title,
      @NonNull TextView validThrough) {
    this.rootView = rootView;
    this.card = card;
    this.image = image;
    this.imagePlaceholder = imagePlaceholder;
    this.priceTag = priceTag;
    this.subtitle = subtitle;
    this.title = title;
    this.validThrough = validThrough;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
