package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/**
 * Tenpc offer card. experimentSkuTag1 and experimentSkuTag2 are two fixed TextViews, so at most
 * two tags fit without changing the layout and this class.
 */
public final class ItemDashboardTenpcOfferBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final TextView discountValue;

  @NonNull
  public final TextView experimentSkuTag1;

  @NonNull
  public final TextView experimentSkuTag2;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imagePlaceholder;

  @NonNull
  public final ImageView newOfferIcon;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Ten parameters in field order. Several share a type (TextView, ImageView), so a swapped
   * argument compiles and shows up only on screen.
   */
  public ItemDashboardTenpcOfferBinding(@NonNull CardView rootView, @NonNull CardView card,
      @NonNull TextView discountValue,
      @NonNull TextView experimentSkuTag1, @NonNull TextView experimentSkuTag2,
      @NonNull ImageView image, @NonNull ImageView imagePlaceholder,
      @NonNull ImageView newOfferIcon, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.card = card;
    this.discountValue = discountValue;
    this.experimentSkuTag1 = experimentSkuTag1;
    this.experimentSkuTag2 = experimentSkuTag2;
    this.image = image;
    this.imagePlaceholder = imagePlaceholder;
    this.newOfferIcon = newOfferIcon;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
