/*
 * Binds the fragment_recipe_ingredients layout, whose only required child is a RecyclerView under
 * a ConstraintLayout root. inflate builds the tree and calls bind, which throws a
 * NullPointerException naming recipeIngredientsList when that view is absent.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;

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

  @NonNull
  public static FragmentRecipeIngredientsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecipeIngredientsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets parent's layout params but stays detached, so this call returns the root and
    // not parent.
    View root = inflater.inflate(R.layout.fragment_recipe_ingredients, parent, false);
    // A null parent here throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecipeIngredientsBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    // With a single lookup, R.id.recipeIngredientsList is the only id a break can leave behind.
    missingId: {
      id = R.id.recipeIngredientsList;
      RecyclerView recipeIngredientsList = ViewBindings.findChildViewById(rootView, id);
      if (recipeIngredientsList == null) {
        break missingId;
      }

      // ClassCastException if the root is not a ConstraintLayout.
      return new FragmentRecipeIngredientsBinding((ConstraintLayout) rootView,
          recipeIngredientsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
