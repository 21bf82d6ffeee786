/*
 * Binds a group header view tree that is already inflated, such as the groupHeader child that
 * ItemDashboardTenpcOffersBinding.bind passes in. It resolves a show-all button, a subtitle and a
 * title by id under a ConstraintLayout root. The class offers no inflate method, so the caller
 * must always supply the view.
 */
package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;

public final class ItemDashboardGroupHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView showAllButton;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  public ItemDashboardGroupHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView showAllButton, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.showAllButton = showAllButton;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardGroupHeaderBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so after a break it is the one to report.
    // The order showAllButton, subtitle, title decides which id is named when several are missing.
    int id;
    missingId: {
      id = R.id.showAllButton;
      TextView showAllButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (showAllButton == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException after all
      // three children were found.
      return new ItemDashboardGroupHeaderBinding((ConstraintLayout) rootView, showAllButton,
          subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
