/*
 * Binds the activity_recipe_detail layout, rooted in a CoordinatorLayout, to text views for
 * header, description, tag and preparation details, an image, a TabLayout with a ViewPager2, and
 * two included layouts held as nested bindings, PeopleSelectionLayoutBinding and
 * ToolbarPromotionsBinding. inflate builds the tree and calls bind, which resolves the eleven ids
 * in order. Each included layout is found as a plain View and handed at once to its own bind. The
 * first missing id raises NullPointerException with its resource name.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import no.rema.bella.R;

public final class ActivityRecipeDetailBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Nested holder built from the view under the id peopleSelectionLayout; that layout's children
   * are reached through it.
   */
  @NonNull
  public final PeopleSelectionLayoutBinding peopleSelectionLayout;

  @NonNull
  public final TextView recipeDetailDescription;

  @NonNull
  public final TextView recipeDetailHeader;

  @NonNull
  public final ImageView recipeDetailImage;

  /**
   * The TabLayout and the ViewPager2 are only referenced here; nothing in this class links the
   * two.
   */
  @NonNull
  public final TabLayout recipeDetailTabLayout;

  @NonNull
  public final TextView recipeDetailTag;

  /**
   * A LinearLayout separate from the recipeDetailTag TextView; both are looked up by their own
   * ids.
   */
  @NonNull
  public final LinearLayout recipeDetailTagLayout;

  @NonNull
  public final ViewPager2 recipeDetailViewPager;

  @NonNull
  public final TextView recipePrepPerson;

  @NonNull
  public final TextView recipePrepTime;

  /**
   * Same holder type as the promotions screen uses for its toolbar, but built from the view under
   * the id toolbarRecipe.
   */
  @NonNull
  public final ToolbarPromotionsBinding toolbarRecipe;

  /**
   * Stores references without checks; bind calls it only after all eleven lookups and both nested
   * binds have succeeded.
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

  @NonNull
  public static ActivityRecipeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecipeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false; the addView below attaches it when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_recipe_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecipeDetailBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.peopleSelectionLayout;
      // An included layout, so it is fetched as a plain View and typed by the nested bind that
      // follows.
      View peopleSelectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (peopleSelectionLayout == null) {
        break missingId;
      }
      // This nested bind runs before the remaining lookups, so a fault inside the included layout
      // is thrown before any later missing id here could be reported.
      PeopleSelectionLayoutBinding binding_peopleSelectionLayout = PeopleSelectionLayoutBinding.bind(peopleSelectionLayout);

      id = R.id.recipeDetailDescription;
      TextView recipeDetailDescription = ViewBindings.findChildViewById(rootView, id);
      if (recipeDetailDescription == null) {
        break missingId;
      }

      id = R.id.recipeDetailHeader;
      TextView recipeDetailHeader = ViewBindings.findChildViewById(rootView, id);
      if (recipeDetailHeader == null) {
        break missingId;
      }

      id = R.id.recipeDetailImage;
      ImageView recipeDetailImage = ViewBindings.findChildViewById(rootView, id);
      if (recipeDetailImage == null) {
        break missingId;
      }

      id = R.id.recipeDetailTabLayout;
      // A view under this id that is not a TabLayout throws ClassCastException at this assignment
      // instead of taking the break.
      TabLayout recipeDetailTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (recipeDetailTabLayout == null) {
        break missingId;
      }

      id = R.id.recipeDetailTag;
      TextView recipeDetailTag = ViewBindings.findChildViewById(rootView, id);
      if (recipeDetailTag == null) {
        break missingId;
      }

      id = R.id.recipeDetailTagLayout;
      LinearLayout recipeDetailTagLayout = ViewBindings.findChildViewById(rootView, id);
      if (recipeDetailTagLayout == null) {
        break missingId;
      }

      id = R.id.recipeDetailViewPager;
      ViewPager2 recipeDetailViewPager = ViewBindings.findChildViewById(rootView, id);
      if (recipeDetailViewPager == null) {
        break missingId;
      }

      id = R.id.recipePrepPerson;
      TextView recipePrepPerson = ViewBindings.findChildViewById(rootView, id);
      if (recipePrepPerson == null) {
        break missingId;
      }

      id = R.id.recipePrepTime;
      TextView recipePrepTime = ViewBindings.findChildViewById(rootView, id);
      if (recipePrepTime == null) {
        break missingId;
      }

      id = R.id.toolbarRecipe;
      // Fetched as a plain View; the next step wraps it in the toolbar's own holder.
      View toolbarRecipe = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRecipe == null) {
        break missingId;
      }
      // A failure in the toolbar's own lookups is thrown from here, outside this method's
      // missingId path.
      ToolbarPromotionsBinding binding_toolbarRecipe = ToolbarPromotionsBinding.bind(toolbarRecipe);

      // The cast requires the layout's root to be a CoordinatorLayout, or it throws
      // ClassCastException.
      return new ActivityRecipeDetailBinding((CoordinatorLayout) rootView,
          binding_peopleSelectionLayout, recipeDetailDescription, recipeDetailHeader,
          recipeDetailImage, recipeDetailTabLayout, recipeDetailTag, recipeDetailTagLayout,
          recipeDetailViewPager, recipePrepPerson, recipePrepTime, binding_toolbarRecipe);
    }
    // Reached only through a break; the id left by the failing lookup is turned into its resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
