package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewMoodEasterBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView imageViewMoodEasterCar;

  @NonNull
  public final FrameLayout layoutMoodEaster;

  /**
   * The two ImageViews are adjacent and share a type, so a swapped call compiles and keeps the
   * wrong one as imageViewMoodEasterCar.
   */
  public ViewMoodEasterBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageViewMoodEasterBackground,
      @NonNull ImageView imageViewMoodEasterCar, @NonNull FrameLayout layoutMoodEaster) {
    this.rootView = rootView;
    this.imageViewMoodEasterCar = imageViewMoodEasterCar;
    this.layoutMoodEaster = layoutMoodEaster;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
