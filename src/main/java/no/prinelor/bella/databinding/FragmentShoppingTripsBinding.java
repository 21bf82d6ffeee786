/*
 * Binds the fragment_shopping_trips layout: a RelativeLayout root holding a ComposeView, a
 * progress bar, two RecyclerViews, a SwipeRefreshLayout and an included maintenance dialog. bind
 * finds each child by id in order. It hands the included view to
 * DialogOverviewMaintenanceBinding.bind and stores the nested binding that call returns instead of
 * the raw view. A missing view, here or inside the included dialog, ends binding with a
 * NullPointerException.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;

public final class FragmentShoppingTripsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ComposeView composeView;

  /**
   * Nested binding for the included dialog; both its getRoot and its dialogOverviewMaintenance
   * field return the view found under this id.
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

  @NonNull
  public static FragmentShoppingTripsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShoppingTripsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_shopping_trips, parent, false);
    // true with a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShoppingTripsBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.dialogOverviewMaintenance;
      // Typed as a plain View because it is passed on to the nested bind, which does its own
      // FrameLayout cast.
      View dialogOverviewMaintenance = ViewBindings.findChildViewById(rootView, id);
      if (dialogOverviewMaintenance == null) {
        break missingId;
      }
      // This runs before progress and the later children are checked, so if the included dialog
      // lacks one of its text views, the nested bind throws first and its message names that text
      // view, not an outer id.
      DialogOverviewMaintenanceBinding binding_dialogOverviewMaintenance = DialogOverviewMaintenanceBinding.bind(dialogOverviewMaintenance);

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.stripeRecycler;
      RecyclerView stripeRecycler = ViewBindings.findChildViewById(rootView, id);
      if (stripeRecycler == null) {
        break missingId;
      }

      // Example: if only swipeLayout is missing, this is the check that breaks and the message
      // names swipeLayout.
      id = R.id.swipeLayout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new FragmentShoppingTripsBinding((RelativeLayout) rootView, composeView,
          binding_dialogOverviewMaintenance, progress, recycler, stripeRecycler, swipeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
