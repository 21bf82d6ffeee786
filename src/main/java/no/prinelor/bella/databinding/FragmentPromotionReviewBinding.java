/*
 * Gives typed access to the fragment_promotion_review layout: a text field, two text labels, a
 * rating bar, two nested ConstraintLayout containers and a send button, all under a
 * ConstraintLayout root. inflate creates the tree and forwards its root to bind, which looks up
 * the seven children in order. A missing child stops the lookups and is named in a
 * NullPointerException.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;
import no.prinelor.bella.ui.view.component.RemaRatingBar;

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

  @NonNull
  public static FragmentPromotionReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPromotionReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the inflated root even when a parent is
    // supplied; parent only contributes layout params.
    View root = inflater.inflate(R.layout.fragment_promotion_review, parent, false);
    // true with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPromotionReviewBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    missingId: {
      // This is the first of seven checks, and their order decides which id the error names when
      // several views are missing.
      id = R.id.editReviewText;
      EditText editReviewText = ViewBindings.findChildViewById(rootView, id);
      if (editReviewText == null) {
        break missingId;
      }

      id = R.id.littleText;
      TextView littleText = ViewBindings.findChildViewById(rootView, id);
      if (littleText == null) {
        break missingId;
      }

      id = R.id.muchText;
      TextView muchText = ViewBindings.findChildViewById(rootView, id);
      if (muchText == null) {
        break missingId;
      }

      // The rating bar is a custom component class; a view with this id but of a different class
      // fails the assignment with ClassCastException.
      id = R.id.ratingBar;
      RemaRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      // reviewContainer and reviewLayout are both found from the root by id, and the search covers
      // all descendants, so the lookup works whichever of the two encloses the other.
      id = R.id.reviewContainer;
      ConstraintLayout reviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (reviewContainer == null) {
        break missingId;
      }

      id = R.id.reviewLayout;
      ConstraintLayout reviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (reviewLayout == null) {
        break missingId;
      }

      // Example: if everything but sendButton exists, six lookups pass and this break makes the
      // message name sendButton.
      id = R.id.sendButton;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast.
      return new FragmentPromotionReviewBinding((ConstraintLayout) rootView, editReviewText,
          littleText, muchText, ratingBar, reviewContainer, reviewLayout, sendButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
