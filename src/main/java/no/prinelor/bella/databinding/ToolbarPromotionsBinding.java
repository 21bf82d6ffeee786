/*
 * Wraps an already-inflated view tree whose root is an appcompat Toolbar. bind finds a close
 * ImageButton and a title TextView beneath it, and stores the root as both rootView and
 * toolbarPromotions. A missing child throws a NullPointerException with its resource name. The
 * shown class has no inflate method, so callers must build the tree themselves and pass its root
 * to bind.
 */
package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;

public final class ToolbarPromotionsBinding implements ViewBinding {
  @NonNull
  public final Toolbar rootView;

  @NonNull
  public final ImageButton buttonCloseToolbar;

  /**
   * The same instance as rootView, filled by casting the root in bind.
   */
  @NonNull
  public final Toolbar toolbarPromotions;

  @NonNull
  public final TextView toolbarTitle;

  public ToolbarPromotionsBinding(@NonNull ImageButton buttonCloseToolbar,
      @NonNull TextView toolbarTitle, @NonNull Toolbar rootView,
      @NonNull Toolbar toolbarPromotions) {
    this.rootView = rootView;
    this.buttonCloseToolbar = buttonCloseToolbar;
    this.toolbarPromotions = toolbarPromotions;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarPromotionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonCloseToolbar;
      ImageButton buttonCloseToolbar = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonCloseToolbar == null) {
        break missingId;
      }

      // The cast runs before the title lookup, so a non-Toolbar root throws ClassCastException
      // even if the title is also missing.
      Toolbar toolbarPromotions = (Toolbar) rootView;

      // The title is looked up under R.id.toolbar_title, written with an underscore, not
      // R.id.toolbarTitle.
      id = R.id.toolbar_title;
      TextView toolbarTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new ToolbarPromotionsBinding(buttonCloseToolbar, toolbarTitle, (Toolbar) rootView,
          toolbarPromotions);
    }
    // Reached after a break; id names whichever lookup returned null.
    String missingResourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
  }
}
