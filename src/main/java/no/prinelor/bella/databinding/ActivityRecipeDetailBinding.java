package no.prinelor.bella.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * Typed view references for the recipe detail screen. peopleSelectionLayout and toolbarRecipe are
 * bindings of included layouts rather than plain views.
 */
public final class ActivityRecipeDetailBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final PeopleSelectionLayoutBinding peopleSelectionLayout;

  @NonNull
  public final TextView recipeDetailDescription;

  @NonNull
  public final TextView recipeDetailHeader;

  @NonNull
  public final ImageView recipeDetailImage;

  @NonNull
  public final TabLayout recipeDetailTabLayout;

  @NonNull
  public final TextView recipeDetailTag;

  @NonNull
  public final LinearLayout recipeDetailTagLayout;

  @NonNull
  public final ViewPager2 recipeDetailViewPager;

  @NonNull
  public final TextView recipePrepPerson;

  @NonNull
  public final TextView recipePrepTime;

  /**
   * This uses the same binding type as the promotion details toolbar, so both screens include the
   * same toolbar layout.
   */
  @NonNull
  public final ToolbarPromotionsBinding toolbarRecipe;

  /**
   * Every argument is non-null, so the layout must provide the tab layout, the view pager and both
   * included layouts.
   */
  public ActivityRecipeDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull PeopleSelectionLayoutBinding peopleSelectionLayout,
      @NonNull TextView recipeDetailDescription, @NonNull TextView recipeDetailHeader,
      @NonNull ImageView recipeDetailImage, @NonNull TabLayout recipeDetailTabLayout,
      @NonNull TextView recipeDetailTag, @NonNull LinearLayout recipeDetailTagLayout,
      @NonNull ViewPager2 recipeDetailViewPager, @NonNull TextView recipePrepPerson,
      @NonNull TextView recipePrepTime, @NonNull ToolbarPromotionsBinding toolbarRecipe) {
    this.rootView = rootView;
    this.peopleSelectionLayout = peopleSelectionLayout;
    this.recipeDetailDescription = recipeDetailDescription;
    this.recipeDetailHeader = recipeDetailHeader;
    this.recipeDetailImage = recipeDetailImage;
    this.recipeDetailTabLayout = recipeDetailTabLayout;
    this.recipeDetailTag = recipeDetailTag;
    this.recipeDetailTagLayout = recipeDetailTagLayout;
    this.recipeDetailViewPager = recipeDetailViewPager;
    this.recipePrepPerson = recipePrepPerson;
    this.recipePrepTime = recipePrepTime;
    this.toolbarRecipe = toolbarRecipe;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }
}
