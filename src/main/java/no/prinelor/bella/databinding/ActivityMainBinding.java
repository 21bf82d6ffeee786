package no.prinelor.bella.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import no.prinelor.bella.ui.view.component.holiday.FallAnimationView;
import no.prinelor.bella.ui.view.component.holiday.MoodAnimationView;

/**
 * Typed view references for the main screen. This screen carries the same fall and mood animation
 * views used by several other screens.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final FallAnimationView fallAnimationView;

  @NonNull
  public final MoodAnimationView moodAnimationView;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Every argument is marked non-null, so the layout must always contain all four child views.
   */
  public ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull FallAnimationView fallAnimationView,
      @NonNull MoodAnimationView moodAnimationView, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.fallAnimationView = fallAnimationView;
    this.moodAnimationView = moodAnimationView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
