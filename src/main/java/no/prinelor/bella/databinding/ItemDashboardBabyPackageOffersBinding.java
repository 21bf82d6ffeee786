/*
 * Binds the item_dashboard_baby_package_offers layout, a ConstraintLayout root with a RecyclerView
 * and an included removal card. bind finds the RecyclerView first. It then passes the included
 * view to ItemDashboardBabyPackageRemoveBinding.bind and keeps the nested binding that call
 * returns.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;

public final class ItemDashboardBabyPackageOffersBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Nested binding whose root and card are the CardView found under stretchingView.
   */
  @NonNull
  public final ItemDashboardBabyPackageRemoveBinding stretchingView;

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

  @NonNull
  public static ItemDashboardBabyPackageOffersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashboardBabyPackageOffersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the root itself, since attachToRoot is false; parent only contributes layout params.
    View root = inflater.inflate(R.layout.item_dashboard_baby_package_offers, parent, false);
    // Needs a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardBabyPackageOffersBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.stretchingView;
      View stretchingView = ViewBindings.findChildViewById(rootView, id);
      if (stretchingView == null) {
        break missingId;
      }
      // The nested bind casts the view to CardView and requires remove_button, subtitle and title;
      // if one of them is missing, the error names that id, not stretchingView.
      ItemDashboardBabyPackageRemoveBinding binding_stretchingView = ItemDashboardBabyPackageRemoveBinding.bind(stretchingView);

      // The root must be a ConstraintLayout or this cast throws.
      return new ItemDashboardBabyPackageOffersBinding((ConstraintLayout) rootView, recycler,
          binding_stretchingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
