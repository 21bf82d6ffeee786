/*
 * Binds the activity_main layout: a ConstraintLayout root with a BottomNavigationView, a
 * ViewPager2 and two custom views, FallAnimationView and MoodAnimationView. inflate creates the
 * view tree and passes its root to bind. bind finds the four children by id in field order and
 * either returns the holder or throws NullPointerException with the resource name of the first
 * missing one. The holder only keeps references and does not configure any view.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import no.rema.bella.R;
import no.prinelor.bella.ui.view.component.holiday.FallAnimationView;
import no.prinelor.bella.ui.view.component.holiday.MoodAnimationView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Like every field, this is non-null once bind returns, because bind builds a holder only when
   * all four lookups succeed.
   */
  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final FallAnimationView fallAnimationView;

  @NonNull
  public final MoodAnimationView moodAnimationView;

  @NonNull
  public final ViewPager2 viewPager;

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

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true, the addView below attaches it, and a null
    // parent then throws.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.bottomNavigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.fallAnimationView;
      // A view with this id but of another class throws ClassCastException at this assignment
      // instead of taking the break.
      FallAnimationView fallAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (fallAnimationView == null) {
        break missingId;
      }

      id = R.id.moodAnimationView;
      MoodAnimationView moodAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (moodAnimationView == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout for this cast to succeed.
      return new ActivityMainBinding((ConstraintLayout) rootView, bottomNavigation,
          fallAnimationView, moodAnimationView, viewPager);
    }
    // Turns the id left by the failing lookup into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
