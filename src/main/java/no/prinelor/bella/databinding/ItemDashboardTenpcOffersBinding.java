package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Container for the Tenpc offer list. groupHeader is a nested ItemDashboardGroupHeaderBinding, not
 * a View. Its views are reached through its fields, and its root through groupHeader.getRoot().
 */
public final class ItemDashboardTenpcOffersBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View blueTopView;

  @NonNull
  public final CardView card;

  @NonNull
  public final LottieAnimationView cardsAnimation;

  /**
   * flingButton is a ConstraintLayout, not a Button, so treat it as a view group.
   */
  @NonNull
  public final ConstraintLayout flingButton;

  @NonNull
  public final ItemDashboardGroupHeaderBinding groupHeader;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView summaryHeader;

  @NonNull
  public final TextView summarySubheader;

  public ItemDashboardTenpcOffersBinding(@NonNull ConstraintLayout rootView,
      @NonNull View blueTopView, @NonNull CardView card,
      @NonNull LottieAnimationView cardsAnimation, @NonNull ConstraintLayout flingButton,
      @NonNull ItemDashboardGroupHeaderBinding groupHeader, @NonNull RecyclerView recycler,
      @NonNull TextView summaryHeader, @NonNull TextView summarySubheader) {
    this.rootView = rootView;
    this.blueTopView = blueTopView;
    this.card = card;
    this.cardsAnimation = cardsAnimation;
    this.flingButton = flingButton;
    this.groupHeader = groupHeader;
    this.recycler = recycler;
    this.summaryHeader = summaryHeader;
    this.summarySubheader = summarySubheader;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
