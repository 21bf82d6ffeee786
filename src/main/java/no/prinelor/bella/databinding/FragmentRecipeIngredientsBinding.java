package no.prinelor.bella.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds only the root and the ingredients RecyclerView. Both are required and fixed once
 * constructed.
 */
public final class FragmentRecipeIngredientsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recipeIngredientsList;

  public FragmentRecipeIngredientsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recipeIngredientsList) {
    this.rootView = rootView;
    this.recipeIngredientsList = recipeIngredientsList;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
