/*
 * Binds the toolbar_my_data layout: an appcompat Toolbar root holding a close ImageButton and a
 * title TextView. The inflate overloads build the tree and call bind. bind resolves the button and
 * then the title, and returns a binding whose rootView and toolbarUserData are the same Toolbar. A
 * missing child throws a NullPointerException carrying its resource name.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;

public final class ToolbarMyDataBinding implements ViewBinding {
  @NonNull
  public final Toolbar rootView;

  @NonNull
  public final ImageButton buttonCloseToolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Always the same object as rootView, set by casting the root in bind.
   */
  @NonNull
  public final Toolbar toolbarUserData;

  /**
   * Parameters run button, title, root, then the toolbar again. bind passes the root in both
   * Toolbar slots, so their order cannot mismatch.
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

  @NonNull
  public static ToolbarMyDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarMyDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; a non-null parent only supplies layout params, and attachToParent true
    // needs one.
    View root = inflater.inflate(R.layout.toolbar_my_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarMyDataBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.buttonCloseToolbar;
      ImageButton buttonCloseToolbar = ViewBindings.findChildViewById(rootView, id);
      if (buttonCloseToolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a missing child is reported before
      // a root of the wrong type would throw ClassCastException.
      Toolbar toolbarUserData = (Toolbar) rootView;

      return new ToolbarMyDataBinding(buttonCloseToolbar, toolbarTitle, (Toolbar) rootView,
          toolbarUserData);
    }
    // id names the failed lookup. If both children are absent, only buttonCloseToolbar is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
