package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for an input field with error and info texts. All fields are final, so the views are
 * fixed once built.
 */
public final class ViewInputBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText editTextInput;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout layoutInfo;

  @NonNull
  public final TextView textViewError;

  @NonNull
  public final TextView textViewInfo;

  /**
   * Arguments are matched by position and the TextViews sit side by side. A mis-ordered call still
   * compiles and stores the wrong view in textViewError or textViewInfo.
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
    this.textViewInfo = textViewInfo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
