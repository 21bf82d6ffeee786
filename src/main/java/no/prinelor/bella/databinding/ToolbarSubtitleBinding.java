package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

public final class ToolbarSubtitleBinding implements ViewBinding {
  @NonNull
  public final Toolbar rootView;

  @NonNull
  public final ImageButton buttonCloseToolbar;

  @NonNull
  public final TextView textViewToolbarSubTitle;

  @NonNull
  public final Toolbar toolbarSubtitle;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Here rootView comes first. rootView and toolbarSubtitle are both Toolbar, and the two
   * TextViews share a type, so swapped arguments compile unnoticed.
   */
  public ToolbarSubtitleBinding(@NonNull Toolbar rootView,
      @NonNull ImageButton buttonCloseToolbar, @NonNull TextView textViewToolbarSubTitle,
      @NonNull Toolbar toolbarSubtitle, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.buttonCloseToolbar = buttonCloseToolbar;
    this.textViewToolbarSubTitle = textViewToolbarSubTitle;
    this.toolbarSubtitle = toolbarSubtitle;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
