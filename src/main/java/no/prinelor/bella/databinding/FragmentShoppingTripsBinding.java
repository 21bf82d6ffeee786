package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentShoppingTripsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ComposeView composeView;

  /**
   * Held as a DialogOverviewMaintenanceBinding, not a View. Reach its container through its
   * getRoot and its text views through its fields.
   */
  @NonNull
  public final DialogOverviewMaintenanceBinding dialogOverviewMaintenance;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RecyclerView stripeRecycler;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  /**
   * recycler and stripeRecycler are adjacent RecyclerView arguments, so their order must be kept.
   * The nested binding goes in second.
   */
  public FragmentShoppingTripsBinding(@NonNull RelativeLayout rootView,
      @NonNull ComposeView composeView,
      @NonNull DialogOverviewMaintenanceBinding dialogOverviewMaintenance,
      @NonNull ProgressBar progress, @NonNull RecyclerView recycler,
      @NonNull RecyclerView stripeRecycler, @NonNull SwipeRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.dialogOverviewMaintenance = dialogOverviewMaintenance;
    this.progress = progress;
    this.recycler = recycler;
    this.stripeRecycler = stripeRecycler;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
