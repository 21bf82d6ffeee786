/*
 * Exposes the views of the fragment_recipe_steps layout: a RecyclerView of steps, and a tips
 * section made of a LinearLayout plus a title text view and a body text view. Inflating and
 * binding share one path, because both inflate overloads end in bind. bind requires all four
 * children and casts the root to ConstraintLayout.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;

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

  @NonNull
  public static FragmentRecipeStepsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecipeStepsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the returned view is the root, which bind then casts.
    View root = inflater.inflate(R.layout.fragment_recipe_steps, parent, false);
    // Needs a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecipeStepsBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    missingId: {
      // The checks run chefTips, chefTipsLayout, chefTipsTitle, then recipeStepsList, and the
      // first null stops them.
      id = R.id.chefTips;
      TextView chefTips = ViewBindings.findChildViewById(rootView, id);
      if (chefTips == null) {
        break missingId;
      }

      // The tips layout is found by its own id, and its text views are found separately from the
      // root, not from inside this layout.
      id = R.id.chefTipsLayout;
      LinearLayout chefTipsLayout = ViewBindings.findChildViewById(rootView, id);
      if (chefTipsLayout == null) {
        break missingId;
      }

      id = R.id.chefTipsTitle;
      TextView chefTipsTitle = ViewBindings.findChildViewById(rootView, id);
      if (chefTipsTitle == null) {
        break missingId;
      }

      // Example: a tree with the whole tips section but no steps list breaks here and reports
      // recipeStepsList.
      id = R.id.recipeStepsList;
      RecyclerView recipeStepsList = ViewBindings.findChildViewById(rootView, id);
      if (recipeStepsList == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or the cast throws.
      return new FragmentRecipeStepsBinding((ConstraintLayout) rootView, chefTips, chefTipsLayout,
          chefTipsTitle, recipeStepsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
