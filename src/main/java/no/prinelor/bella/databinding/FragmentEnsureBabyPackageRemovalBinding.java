/*
 * Wraps the fragment_ensure_baby_package_removal layout and exposes its cancel and remove buttons
 * beside the ConstraintLayout root. inflate builds the tree and delegates to bind, which finds the
 * two buttons by id and fails with a NullPointerException naming the first absent one.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;

public final class FragmentEnsureBabyPackageRemovalBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button removeButton;

  public FragmentEnsureBabyPackageRemovalBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelButton, @NonNull Button removeButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.removeButton = removeButton;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEnsureBabyPackageRemovalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEnsureBabyPackageRemovalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the call returns the root view rather than parent, and
    // bind can cast that root.
    View root = inflater.inflate(R.layout.fragment_ensure_baby_package_removal, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEnsureBabyPackageRemovalBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    missingId: {
      // cancelButton is checked first, so its id is the one reported if both buttons are missing.
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.removeButton;
      Button removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      // ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentEnsureBabyPackageRemovalBinding((ConstraintLayout) rootView, cancelButton,
          removeButton);
    }
    // Here id is whichever of the two button ids broke the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
