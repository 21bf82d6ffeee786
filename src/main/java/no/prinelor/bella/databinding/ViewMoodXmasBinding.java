package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewMoodXmasBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView imageViewMoodXmasSlade;

  @NonNull
  public final FrameLayout layoutMoodXmas;

  /**
   * The two ImageViews are adjacent and share a type, so a swapped call compiles and keeps the
   * wrong one as imageViewMoodXmasSlade.
   */
  public ViewMoodXmasBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageViewMoodEasterBackground,
      @NonNull ImageView imageViewMoodXmasSlade, @NonNull FrameLayout layoutMoodXmas) {
    this.rootView = rootView;
    this.imageViewMoodXmasSlade = imageViewMoodXmasSlade;
    this.layoutMoodXmas = layoutMoodXmas;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
