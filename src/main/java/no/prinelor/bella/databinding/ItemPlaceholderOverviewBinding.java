package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Placeholder row whose only bound child is textMonth. Nothing is formatted here; it shows
 * whatever text the caller sets.
 */
public final class ItemPlaceholderOverviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView textMonth;

  public ItemPlaceholderOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textMonth) {
    this.rootView = rootView;
    this.textMonth = textMonth;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
