package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentEnsureBabyPackageRemovalBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button removeButton;

  /**
   * cancelButton comes before removeButton. Both are Buttons, so swapped arguments compile and
   * silently reverse the two actions.
   */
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
}
