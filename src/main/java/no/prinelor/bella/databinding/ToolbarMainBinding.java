/*
 * Binds the toolbar_main layout, whose root is an appcompat Toolbar holding an ImageButton with id
 * buttonCloseToolbar. The inflate overloads build the tree and delegate to bind. bind finds the
 * button, then stores the root in both rootView and toolbar, or throws a NullPointerException
 * naming buttonCloseToolbar when the button is absent.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;

public final class ToolbarMainBinding implements ViewBinding {
  @NonNull
  public final Toolbar rootView;

  @NonNull
  public final ImageButton buttonCloseToolbar;

  /**
   * The same instance as rootView. bind sets both from one cast of the root.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * The button comes first and the root second, unlike most bindings here. Both Toolbar parameters
   * receive the same object from bind.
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

  @NonNull
  public static ToolbarMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the parent, if given, only resolves layout params, and must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.toolbar_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarMainBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.buttonCloseToolbar;
      ImageButton buttonCloseToolbar = ViewBindings.findChildViewById(rootView, id);
      if (buttonCloseToolbar == null) {
        break missingId;
      }

      // The root is taken by cast because findChildViewById cannot return the view it searches
      // from. A root that is not a Toolbar throws ClassCastException.
      Toolbar toolbar = (Toolbar) rootView;

      return new ToolbarMainBinding(buttonCloseToolbar, (Toolbar) rootView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
