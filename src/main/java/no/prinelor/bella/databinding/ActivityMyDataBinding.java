package no.prinelor.bella.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

/**
 * Typed view references for the my-data screen. toolbarUserData is the binding of an included
 * toolbar layout, not a plain view.
 */
public final class ActivityMyDataBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ComposeView composeViewBanner;

  @NonNull
  public final FragmentContainerView parentFrame;

  @NonNull
  public final ToolbarMyDataBinding toolbarUserData;

  /**
   * References are set once here and never change for the life of the binding.
   */
  public ActivityMyDataBinding(@NonNull RelativeLayout rootView,
      @NonNull ComposeView composeViewBanner, @NonNull FragmentContainerView parentFrame,
      @NonNull ToolbarMyDataBinding toolbarUserData) {
    this.rootView = rootView;
    this.composeViewBanner = composeViewBanner;
    this.parentFrame = parentFrame;
    this.toolbarUserData = toolbarUserData;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
