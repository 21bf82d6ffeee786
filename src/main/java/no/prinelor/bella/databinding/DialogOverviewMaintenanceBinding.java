package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The root and dialogOverviewMaintenance are both FrameLayouts held in separate fields. Nothing
 * here requires them to be different objects.
 */
public final class DialogOverviewMaintenanceBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout dialogOverviewMaintenance;

  @NonNull
  public final TextView textViewMessageDialogDescription;

  @NonNull
  public final TextView textViewMessageDialogTitle;

  /**
   * The description comes before the title. Both are TextViews, so passing them reversed would
   * still compile.
   */
  public DialogOverviewMaintenanceBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout dialogOverviewMaintenance,
      @NonNull TextView textViewMessageDialogDescription,
      @NonNull TextView textViewMessageDialogTitle) {
    this.rootView = rootView;
    this.dialogOverviewMaintenance = dialogOverviewMaintenance;
    this.textViewMessageDialogDescription = textViewMessageDialogDescription;
    this.textViewMessageDialogTitle = textViewMessageDialogTitle;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
