/*
 * Binds the dialog_maze_takeover layout. inflate creates the tree, and bind pulls two buttons and
 * a text view out of it by id and wraps them with the ConstraintLayout root. The lookups run in
 * declaration order and stop at the first gap, which is reported in a NullPointerException naming
 * that id.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;

public final class DialogMazeTakeoverBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button buttonReadMore;

  @NonNull
  public final Button buttonRemaLink;

  @NonNull
  public final TextView closeText;

  public DialogMazeTakeoverBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonReadMore, @NonNull Button buttonRemaLink,
      @NonNull TextView closeText) {
    this.rootView = rootView;
    this.buttonReadMore = buttonReadMore;
    this.buttonRemaLink = buttonRemaLink;
    this.closeText = closeText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMazeTakeoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMazeTakeoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_maze_takeover, parent, false);
    // Adding the root here, rather than inflating with attachToRoot true, keeps root pointing at
    // the inflated view instead of at parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMazeTakeoverBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    // Only the return inside this block produces a binding; any break skips it and lands on the
    // resource-name lookup below.
    missingId: {
      id = R.id.buttonReadMore;
      Button buttonReadMore = ViewBindings.findChildViewById(rootView, id);
      if (buttonReadMore == null) {
        break missingId;
      }

      id = R.id.buttonRemaLink;
      Button buttonRemaLink = ViewBindings.findChildViewById(rootView, id);
      if (buttonRemaLink == null) {
        break missingId;
      }

      // Example: a layout that has both buttons but lacks closeText breaks here with id set to
      // R.id.closeText, so the error names closeText rather than an earlier view.
      id = R.id.closeText;
      TextView closeText = ViewBindings.findChildViewById(rootView, id);
      if (closeText == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is another layout type.
      return new DialogMazeTakeoverBinding((ConstraintLayout) rootView, buttonReadMore,
          buttonRemaLink, closeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
