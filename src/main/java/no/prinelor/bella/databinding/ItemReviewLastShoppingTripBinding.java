package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the last-shopping-trip review item, with a button, an image and a progress bar as
 * separate final fields.
 */
public final class ItemReviewLastShoppingTripBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button buttonMaze;

  @NonNull
  public final ImageView buttonMazeImage;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Each argument has a different view type, so the compiler catches a mis-ordered call.
   */
  public ItemReviewLastShoppingTripBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonMaze, @NonNull ImageView buttonMazeImage,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.buttonMaze = buttonMaze;
    this.buttonMazeImage = buttonMazeImage;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
