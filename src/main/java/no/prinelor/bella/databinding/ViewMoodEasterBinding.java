/*
 * Binds the view_mood_easter layout, a FrameLayout root holding two ImageViews and a nested
 * FrameLayout. The inflate overloads build the tree and call bind. bind resolves the three ids in
 * order and returns an immutable binding, or throws a NullPointerException naming the first id it
 * cannot find.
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

public final class ViewMoodEasterBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView imageViewMoodEasterBackground;

  @NonNull
  public final ImageView imageViewMoodEasterCar;

  /**
   * Found by findChildViewById, which searches only below the root, so this is a nested
   * FrameLayout and never the root itself, even if the root carries the same id.
   */
  @NonNull
  public final FrameLayout layoutMoodEaster;

  public ViewMoodEasterBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageViewMoodEasterBackground,
      @NonNull ImageView imageViewMoodEasterCar, @NonNull FrameLayout layoutMoodEaster) {
    this.rootView = rootView;
    this.imageViewMoodEasterBackground = imageViewMoodEasterBackground;
    this.imageViewMoodEasterCar = imageViewMoodEasterCar;
    this.layoutMoodEaster = layoutMoodEaster;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMoodEasterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMoodEasterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the parent, if given, only resolves layout params. It must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.view_mood_easter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMoodEasterBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.imageViewMoodEasterBackground;
      ImageView imageViewMoodEasterBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMoodEasterBackground == null) {
        break missingId;
      }

      id = R.id.imageViewMoodEasterCar;
      ImageView imageViewMoodEasterCar = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMoodEasterCar == null) {
        break missingId;
      }

      // Checked last, so with both images present a missing layoutMoodEaster is what the message
      // names.
      id = R.id.layoutMoodEaster;
      FrameLayout layoutMoodEaster = ViewBindings.findChildViewById(rootView, id);
      if (layoutMoodEaster == null) {
        break missingId;
      }

      // The two ImageView parameters share a type, so their order must match the constructor's or
      // the background and car fields swap.
      return new ViewMoodEasterBinding((FrameLayout) rootView, imageViewMoodEasterBackground,
          imageViewMoodEasterCar, layoutMoodEaster);
    }
    // Reached only via a break; id holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
