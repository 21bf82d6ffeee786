package no.prinelor.bella.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ItemDashboardBabyPackageOffersBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  /**
   * stretchingView is a nested binding, not a View. Use its getRoot or its fields to reach the
   * card and removeButton.
   */
  @NonNull
  public final ItemDashboardBabyPackageRemoveBinding stretchingView;

  /**
   * recycler comes before the nested binding. Both are required.
   */
  public ItemDashboardBabyPackageOffersBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recycler,
      @NonNull ItemDashboardBabyPackageRemoveBinding stretchingView) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.stretchingView = stretchingView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
