package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import no.prinelor.bella.ui.view.component.RemaRatingBar;

/**
 * Besides the root, two ConstraintLayouts are kept, reviewContainer and reviewLayout. ratingBar
 * uses the app's own rating component.
 */
public final class FragmentPromotionReviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText editReviewText;

  @NonNull
  public final TextView littleText;

  @NonNull
  public final TextView muchText;

  @NonNull
  public final RemaRatingBar ratingBar;

  @NonNull
  public final ConstraintLayout reviewContainer;

  @NonNull
  public final ConstraintLayout reviewLayout;

  @NonNull
  public final Button sendButton;

  /**
   * littleText and muchText are adjacent TextView parameters, as are reviewContainer and
   * reviewLayout. Keep the field order, since a swap still compiles.
   */
  public FragmentPromotionReviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editReviewText, @NonNull TextView littleText, @NonNull TextView muchText,
      @NonNull RemaRatingBar ratingBar, @NonNull ConstraintLayout reviewContainer,
      @NonNull ConstraintLayout reviewLayout, @NonNull Button sendButton) {
    this.rootView = rootView;
    this.editReviewText = editReviewText;
    this.littleText = littleText;
    this.muchText = muchText;
    this.ratingBar = ratingBar;
    this.reviewContainer = reviewContainer;
    this.reviewLayout = reviewLayout;
    this.sendButton = sendButton;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
