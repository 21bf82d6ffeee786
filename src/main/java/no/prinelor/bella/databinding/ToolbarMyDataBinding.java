package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

public final class ToolbarMyDataBinding implements ViewBinding {
  @NonNull
  public final Toolbar rootView;

  @NonNull
  public final ImageButton buttonCloseToolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final Toolbar toolbarUserData;

  /**
   * Argument order differs from field order: button, title, rootView, then toolbarUserData. The
   * last two are both Toolbar, so swapping them compiles unnoticed.
   */
  public ToolbarMyDataBinding(@NonNull ImageButton buttonCloseToolbar,
      @NonNull TextView toolbarTitle, @NonNull Toolbar rootView,
      @NonNull Toolbar toolbarUserData) {
    this.rootView = rootView;
    this.buttonCloseToolbar = buttonCloseToolbar;
    this.toolbarTitle = toolbarTitle;
    this.toolbarUserData = toolbarUserData;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
