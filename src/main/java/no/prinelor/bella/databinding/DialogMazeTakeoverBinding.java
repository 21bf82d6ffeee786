package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binds the root plus two buttons and one TextView. All four are required by the constructor and
 * fixed once set.
 */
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
}
