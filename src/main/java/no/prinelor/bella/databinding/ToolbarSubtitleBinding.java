/*
 * Binds the toolbar_subtitle layout, an appcompat Toolbar root with a close ImageButton and two
 * TextViews. The inflate overloads build the tree and hand the root to bind. bind resolves the
 * children in a fixed order and stores the root twice, as rootView and toolbarSubtitle. A missing
 * child makes bind throw a NullPointerException naming its id; otherwise every field is set.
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

public final class ToolbarSubtitleBinding implements ViewBinding {
  @NonNull
  public final Toolbar rootView;

  @NonNull
  public final ImageButton buttonCloseToolbar;

  @NonNull
  public final TextView textViewToolbarSubTitle;

  /**
   * The same object as rootView. bind sets it by cast because findChildViewById never returns the
   * root itself.
   */
  @NonNull
  public final Toolbar toolbarSubtitle;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Unlike the other toolbar bindings, the root comes first here. The two TextView parameters
   * share a type, so swapping them compiles but exchanges the title and subtitle views.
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

  @NonNull
  public static ToolbarSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the parent, if given, only resolves layout params. It must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.toolbar_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarSubtitleBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.buttonCloseToolbar;
      ImageButton buttonCloseToolbar = ViewBindings.findChildViewById(rootView, id);
      if (buttonCloseToolbar == null) {
        break missingId;
      }

      id = R.id.textViewToolbarSubTitle;
      TextView textViewToolbarSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewToolbarSubTitle == null) {
        break missingId;
      }

      // This cast sits between lookups. A non-Toolbar root throws ClassCastException after the
      // button and subtitle checks but before toolbarTitle is checked.
      Toolbar toolbarSubtitle = (Toolbar) rootView;

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new ToolbarSubtitleBinding((Toolbar) rootView, buttonCloseToolbar,
          textViewToolbarSubTitle, toolbarSubtitle, toolbarTitle);
    }
    // Reached only through a break. If only toolbarTitle is absent, the message names
    // toolbarTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
