/*
 * Wraps item_placeholder_overview, a ConstraintLayout root that must contain a TextView with id
 * textMonth. inflate builds the tree, attaches it when asked, and calls bind. bind resolves that
 * one child or throws a NullPointerException naming the id.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;

public final class ItemPlaceholderOverviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView textMonth;

  public ItemPlaceholderOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textMonth) {
    this.rootView = rootView;
    this.textMonth = textMonth;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlaceholderOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlaceholderOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params. With attachToParent true the root is added below, which
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_placeholder_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlaceholderOverviewBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.textMonth;
      TextView textMonth = ViewBindings.findChildViewById(rootView, id);
      if (textMonth == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException, even though
      // textMonth was found.
      return new ItemPlaceholderOverviewBinding((ConstraintLayout) rootView, textMonth);
    }
    // The message ends in ":id/textMonth", because getResourceName returns the full resource name
    // with package and type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
