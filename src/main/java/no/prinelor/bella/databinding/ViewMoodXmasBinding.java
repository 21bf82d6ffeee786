/*
 * Binds the view_mood_xmas layout, a FrameLayout root holding two ImageViews and a nested
 * FrameLayout. The inflate overloads build the tree and delegate to bind. bind resolves the three
 * ids in order and returns an immutable binding, or throws a NullPointerException carrying the
 * resource name of the first id it cannot find.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;

public final class ViewMoodXmasBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Looked up with R.id.imageViewMoodEasterBackground, the same id the easter binding uses. R.id
   * values are shared across layouts, so one id can name views in both.
   */
  @NonNull
  public final ImageView imageViewMoodEasterBackground;

  @NonNull
  public final ImageView imageViewMoodXmasSlade;

  /**
   * A FrameLayout found below the root, so it is a different object from rootView.
   */
  @NonNull
  public final FrameLayout layoutMoodXmas;

  public ViewMoodXmasBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageViewMoodEasterBackground,
      @NonNull ImageView imageViewMoodXmasSlade, @NonNull FrameLayout layoutMoodXmas) {
    this.rootView = rootView;
    this.imageViewMoodEasterBackground = imageViewMoodEasterBackground;
    this.imageViewMoodXmasSlade = imageViewMoodXmasSlade;
    this.layoutMoodXmas = layoutMoodXmas;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMoodXmasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMoodXmasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; a non-null parent only supplies layout params, and attachToParent true
    // needs one for addView.
    View root = inflater.inflate(R.layout.view_mood_xmas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMoodXmasBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.imageViewMoodEasterBackground;
      ImageView imageViewMoodEasterBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMoodEasterBackground == null) {
        break missingId;
      }

      id = R.id.imageViewMoodXmasSlade;
      ImageView imageViewMoodXmasSlade = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMoodXmasSlade == null) {
        break missingId;
      }

      // The nested layout is checked after both images; if all three are absent, the background
      // image is the one reported.
      id = R.id.layoutMoodXmas;
      FrameLayout layoutMoodXmas = ViewBindings.findChildViewById(rootView, id);
      if (layoutMoodXmas == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, only after every child
      // was found.
      return new ViewMoodXmasBinding((FrameLayout) rootView, imageViewMoodEasterBackground,
          imageViewMoodXmasSlade, layoutMoodXmas);
    }
    // Builds the message from the failed id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
