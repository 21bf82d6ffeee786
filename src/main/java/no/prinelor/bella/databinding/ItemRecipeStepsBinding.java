/*
 * Binds the item_recipe_steps layout, whose root is a LinearLayout holding two TextViews, an
 * ImageView and an androidx CardView. Inflation goes through bind. bind checks the four ids in
 * order and throws a NullPointerException with the resource name of the first one missing, so the
 * returned binding always has every field set. The root is cast rather than looked up, because
 * findChildViewById only searches its children.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;

public final class ItemRecipeStepsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView recipeHowToSubtitle;

  @NonNull
  public final TextView recipeHowToTitle;

  @NonNull
  public final ImageView stepCardImage;

  /**
   * An androidx CardView found below the root, distinct from rootView, which is a LinearLayout.
   */
  @NonNull
  public final CardView stepCardView;

  public ItemRecipeStepsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView recipeHowToSubtitle, @NonNull TextView recipeHowToTitle,
      @NonNull ImageView stepCardImage, @NonNull CardView stepCardView) {
    this.rootView = rootView;
    this.recipeHowToSubtitle = recipeHowToSubtitle;
    this.recipeHowToTitle = recipeHowToTitle;
    this.stepCardImage = stepCardImage;
    this.stepCardView = stepCardView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecipeStepsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecipeStepsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; a non-null parent only supplies layout params, and attachToParent true
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_recipe_steps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecipeStepsBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    missingId: {
      // recipeHowToSubtitle is checked before recipeHowToTitle, so it is the one named if both are
      // absent.
      id = R.id.recipeHowToSubtitle;
      TextView recipeHowToSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (recipeHowToSubtitle == null) {
        break missingId;
      }

      id = R.id.recipeHowToTitle;
      TextView recipeHowToTitle = ViewBindings.findChildViewById(rootView, id);
      if (recipeHowToTitle == null) {
        break missingId;
      }

      id = R.id.stepCardImage;
      ImageView stepCardImage = ViewBindings.findChildViewById(rootView, id);
      if (stepCardImage == null) {
        break missingId;
      }

      id = R.id.stepCardView;
      CardView stepCardView = ViewBindings.findChildViewById(rootView, id);
      if (stepCardView == null) {
        break missingId;
      }

      // The two TextViews share a type, so their constructor order must match the parameter order
      // or the title and subtitle fields end up swapped.
      return new ItemRecipeStepsBinding((LinearLayout) rootView, recipeHowToSubtitle,
          recipeHowToTitle, stepCardImage, stepCardView);
    }
    // Reached only after a break; id names the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
