package no.prinelor.bella.databinding;

import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import no.prinelor.bella.ui.view.component.holiday.FallAnimationView;
import no.prinelor.bella.ui.view.component.holiday.MoodAnimationView;

/**
 * Typed view references for the receipt detail screen. toolbarSubtitle is the binding of an
 * included toolbar layout, and its views are reached through it.
 */
public final class ActivityReceiptDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FallAnimationView fallAnimationView;

  @NonNull
  public final MoodAnimationView moodAnimationView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ToolbarSubtitleBinding toolbarSubtitle;

  /**
   * All references are fixed here and never reassigned, so views replaced later in the hierarchy
   * are not reflected in this binding.
   */
  public ActivityReceiptDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull FallAnimationView fallAnimationView, @NonNull MoodAnimationView moodAnimationView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull ToolbarSubtitleBinding toolbarSubtitle) {
    this.rootView = rootView;
    this.fallAnimationView = fallAnimationView;
    this.moodAnimationView = moodAnimationView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.toolbarSubtitle = toolbarSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
