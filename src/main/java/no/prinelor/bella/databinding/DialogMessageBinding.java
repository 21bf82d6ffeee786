package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * imageMessage and its FrameLayout holder layoutImage are both required, as are the header and
 * title TextViews.
 */
public final class DialogMessageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button buttonAction;

  @NonNull
  public final Button buttonContactSupport;

  @NonNull
  public final ImageView imageMessage;

  @NonNull
  public final FrameLayout layoutImage;

  @NonNull
  public final TextView textViewMessageDialogHeader;

  @NonNull
  public final TextView textViewMessageDialogTitle;

  /**
   * The argument order follows the field order. The two Buttons and the two TextViews are
   * same-typed pairs, so a swap compiles but binds the wrong view.
   */
  public DialogMessageBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonAction,
      @NonNull Button buttonContactSupport, @NonNull ImageView imageMessage,
      @NonNull FrameLayout layoutImage, @NonNull TextView textViewMessageDialogHeader,
      @NonNull TextView textViewMessageDialogTitle) {
    this.rootView = rootView;
    this.buttonAction = buttonAction;
    this.buttonContactSupport = buttonContactSupport;
    this.imageMessage = imageMessage;
    this.layoutImage = layoutImage;
    this.textViewMessageDialogHeader = textViewMessageDialogHeader;
    this.textViewMessageDialogTitle = textViewMessageDialogTitle;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
