package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

public final class ToolbarMainBinding implements ViewBinding {
  @NonNull
  public final Toolbar rootView;

  @NonNull
  public final ImageButton buttonCloseToolbar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Unlike the field order, the constructor takes buttonCloseToolbar first. rootView and toolbar
   * are both Toolbar, so swapping them compiles unnoticed.
   */
  public ToolbarMainBinding(@NonNull ImageButton buttonCloseToolbar,
      @NonNull Toolbar rootView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonCloseToolbar = buttonCloseToolbar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
