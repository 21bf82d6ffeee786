/*
 * Binds the view_input layout: a ConstraintLayout root with an EditText, an ImageView, a
 * LinearLayout and three TextViews. The inflate overloads build the tree and delegate to bind.
 * bind resolves the six ids in a fixed order and returns an immutable binding, or throws a
 * NullPointerException with the resource name of the first missing id. getRoot returns the root
 * that bind cast.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;

public final class ViewInputBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the EditText as found; this class never reads or changes its text.
   */
  @NonNull
  public final EditText editTextInput;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout layoutInfo;

  @NonNull
  public final TextView textViewError;

  @NonNull
  public final TextView textViewHeader;

  @NonNull
  public final TextView textViewInfo;

  /**
   * Three TextView parameters share a type, so a swapped order compiles and silently exchanges the
   * error, header and info views.
   */
  public ViewInputBinding(@NonNull ConstraintLayout rootView, @NonNull EditText editTextInput,
      @NonNull ImageView imageView, @NonNull LinearLayout layoutInfo,
      @NonNull TextView textViewError, @NonNull TextView textViewHeader,
      @NonNull TextView textViewInfo) {
    this.rootView = rootView;
    this.editTextInput = editTextInput;
    this.imageView = imageView;
    this.layoutInfo = layoutInfo;
    this.textViewError = textViewError;
    this.textViewHeader = textViewHeader;
    this.textViewInfo = textViewInfo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; a non-null parent only supplies layout params, and attachToParent true
    // requires one.
    View root = inflater.inflate(R.layout.view_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInputBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    missingId: {
      // Each assignment to id comes before its lookup, so a break leaves id on the view that was
      // absent.
      id = R.id.editTextInput;
      EditText editTextInput = ViewBindings.findChildViewById(rootView, id);
      if (editTextInput == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.layoutInfo;
      LinearLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.textViewError;
      TextView textViewError = ViewBindings.findChildViewById(rootView, id);
      if (textViewError == null) {
        break missingId;
      }

      id = R.id.textViewHeader;
      TextView textViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (textViewHeader == null) {
        break missingId;
      }

      id = R.id.textViewInfo;
      TextView textViewInfo = ViewBindings.findChildViewById(rootView, id);
      if (textViewInfo == null) {
        break missingId;
      }

      // Casting a root that is not a ConstraintLayout throws ClassCastException, only after all
      // six children were found.
      return new ViewInputBinding((ConstraintLayout) rootView, editTextInput, imageView, layoutInfo,
          textViewError, textViewHeader, textViewInfo);
    }
    // Example: if textViewError is the only missing view, the first three lookups pass and the
    // message names textViewError.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
