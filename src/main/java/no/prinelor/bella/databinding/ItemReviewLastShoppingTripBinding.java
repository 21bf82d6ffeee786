/*
 * Binds the item_review_last_shopping_trip layout: a ConstraintLayout root with a Button, an
 * ImageView and a ProgressBar. The inflate overloads build the tree and delegate to bind. bind
 * resolves the three ids in that order and returns an immutable binding, or throws a
 * NullPointerException naming the first missing id. getRoot returns the same root that bind cast.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;

public final class ItemReviewLastShoppingTripBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button buttonMaze;

  @NonNull
  public final ImageView buttonMazeImage;

  /**
   * Holds the ProgressBar as found; this class never changes its visibility or progress.
   */
  @NonNull
  public final ProgressBar progressBar;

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

  @NonNull
  public static ItemReviewLastShoppingTripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReviewLastShoppingTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the parent, if given, only resolves layout params. attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_review_last_shopping_trip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReviewLastShoppingTripBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    missingId: {
      // Lookups run buttonMaze, buttonMazeImage, progressBar; the first null ends the block and
      // fixes which id the error names.
      id = R.id.buttonMaze;
      Button buttonMaze = ViewBindings.findChildViewById(rootView, id);
      if (buttonMaze == null) {
        break missingId;
      }

      id = R.id.buttonMazeImage;
      ImageView buttonMazeImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonMazeImage == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, only after all three
      // children were found.
      return new ItemReviewLastShoppingTripBinding((ConstraintLayout) rootView, buttonMaze,
          buttonMazeImage, progressBar);
    }
    // Turns the failing id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
