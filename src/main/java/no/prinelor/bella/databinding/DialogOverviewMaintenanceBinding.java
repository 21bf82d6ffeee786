/*
 * Binds the dialog_overview_maintenance layout and exposes its root FrameLayout a second time
 * under its own field name. Inflating and direct binding both end in bind, which casts the root
 * and then requires the description and title text views. FragmentShoppingTripsBinding also calls
 * bind, with a view it found by id.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;

public final class DialogOverviewMaintenanceBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Same object as rootView, because bind assigns the cast root to both fields.
   */
  @NonNull
  public final FrameLayout dialogOverviewMaintenance;

  @NonNull
  public final TextView textViewMessageDialogDescription;

  @NonNull
  public final TextView textViewMessageDialogTitle;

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

  @NonNull
  public static DialogOverviewMaintenanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOverviewMaintenanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_overview_maintenance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOverviewMaintenanceBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    missingId: {
      // No lookup is done for dialogOverviewMaintenance; the root itself is used, so a root that
      // is not a FrameLayout throws ClassCastException before any child is checked.
      FrameLayout dialogOverviewMaintenance = (FrameLayout) rootView;

      // The description is checked before the title, so a layout that lacks both reports
      // R.id.textViewMessageDialogDescription.
      id = R.id.textViewMessageDialogDescription;
      TextView textViewMessageDialogDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewMessageDialogDescription == null) {
        break missingId;
      }

      id = R.id.textViewMessageDialogTitle;
      TextView textViewMessageDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewMessageDialogTitle == null) {
        break missingId;
      }

      return new DialogOverviewMaintenanceBinding((FrameLayout) rootView, dialogOverviewMaintenance,
          textViewMessageDialogDescription, textViewMessageDialogTitle);
    }
    // Reached only after a break, when id holds one of the two text view ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
