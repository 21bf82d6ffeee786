/*
 * Binds the fragment_email_form layout, a LinearLayout root holding an Input component and a
 * request button. inflate produces the tree and forwards its root to bind, which requires both
 * children and throws for the first one that is missing.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;
import no.prinelor.bella.ui.view.component.Input;

public final class FragmentEmailFormBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Input inputView;

  @NonNull
  public final Button requestButton;

  public FragmentEmailFormBinding(@NonNull LinearLayout rootView, @NonNull Input inputView,
      @NonNull Button requestButton) {
    this.rootView = rootView;
    this.inputView = inputView;
    this.requestButton = requestButton;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_email_form, parent, false);
    // Needs a non-null parent; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailFormBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    missingId: {
      // The result is assigned to the Input type, so a view with this id but of another class
      // fails that assignment with ClassCastException.
      id = R.id.inputView;
      Input inputView = ViewBindings.findChildViewById(rootView, id);
      if (inputView == null) {
        break missingId;
      }

      // Reached only when inputView was found; if both views are missing, the error names
      // inputView, not requestButton.
      id = R.id.requestButton;
      Button requestButton = ViewBindings.findChildViewById(rootView, id);
      if (requestButton == null) {
        break missingId;
      }

      return new FragmentEmailFormBinding((LinearLayout) rootView, inputView, requestButton);
    }
    // Builds the error text from the resource name of whichever id broke the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
