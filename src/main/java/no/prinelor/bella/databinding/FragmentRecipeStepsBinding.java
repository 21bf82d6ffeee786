package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * All four children are required, including the chef tips views, so they must be passed even when
 * no tips are shown.
 */
public final class FragmentRecipeStepsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView chefTips;

  @NonNull
  public final LinearLayout chefTipsLayout;

  @NonNull
  public final TextView chefTipsTitle;

  @NonNull
  public final RecyclerView recipeStepsList;

  /**
   * chefTips and chefTipsTitle are both TextViews with the LinearLayout argument between them.
   * Passing them in the wrong order would still compile.
   */
  public FragmentRecipeStepsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView chefTips, @NonNull LinearLayout chefTipsLayout,
      @NonNull TextView chefTipsTitle, @NonNull RecyclerView recipeStepsList) {
    this.rootView = rootView;
    this.chefTips = chefTips;
    this.chefTipsLayout = chefTipsLayout;
    this.chefTipsTitle = chefTipsTitle;
    this.recipeStepsList = recipeStepsList;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
