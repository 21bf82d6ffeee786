/*
 * Binds the item_recipe_ingredients layout: a ConstraintLayout root with three TextViews for
 * ingredientAmount, ingredientHeader and ingredientName. The inflate overloads build the tree and
 * pass its root to bind. bind resolves the three ids in that order, and returns them with the root
 * in one immutable binding or throws a NullPointerException naming the first id it cannot find.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;

public final class ItemRecipeIngredientsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView ingredientAmount;

  @NonNull
  public final TextView ingredientHeader;

  @NonNull
  public final TextView ingredientName;

  public ItemRecipeIngredientsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView ingredientAmount, @NonNull TextView ingredientHeader,
      @NonNull TextView ingredientName) {
    this.rootView = rootView;
    this.ingredientAmount = ingredientAmount;
    this.ingredientHeader = ingredientHeader;
    this.ingredientName = ingredientName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecipeIngredientsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecipeIngredientsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so a non-null parent only supplies layout params; attaching with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.item_recipe_ingredients, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecipeIngredientsBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    missingId: {
      // The lookup order decides which id is reported. If both ingredientHeader and ingredientName
      // are absent, only ingredientHeader appears in the message.
      id = R.id.ingredientAmount;
      TextView ingredientAmount = ViewBindings.findChildViewById(rootView, id);
      if (ingredientAmount == null) {
        break missingId;
      }

      id = R.id.ingredientHeader;
      TextView ingredientHeader = ViewBindings.findChildViewById(rootView, id);
      if (ingredientHeader == null) {
        break missingId;
      }

      id = R.id.ingredientName;
      TextView ingredientName = ViewBindings.findChildViewById(rootView, id);
      if (ingredientName == null) {
        break missingId;
      }

      // The three children share the TextView type, so swapping constructor arguments here
      // compiles and binds the wrong views.
      return new ItemRecipeIngredientsBinding((ConstraintLayout) rootView, ingredientAmount,
          ingredientHeader, ingredientName);
    }
    // Builds the message from the full resource name of the id that failed, in package:id/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
