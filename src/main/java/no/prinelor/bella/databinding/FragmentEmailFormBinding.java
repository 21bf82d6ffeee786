package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import no.prinelor.bella.ui.view.component.Input;

public final class FragmentEmailFormBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Input is the app's own component class, not a platform widget.
   */
  @NonNull
  public final Input inputView;

  @NonNull
  public final Button requestButton;

  /**
   * inputView comes before requestButton, and both are required.
   */
  public FragmentEmailFormBinding(@NonNull LinearLayout rootView, @NonNull Input inputView,
      @NonNull Button requestButton) {
    this.rootView = rootView;
    this.inputView = inputView;
    this.requestButton = requestButton;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
