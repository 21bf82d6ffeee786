package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for one recipe step, rooted at a LinearLayout rather than at the CardView it also
 * exposes.
 */
public final class ItemRecipeStepsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView recipeHowToSubtitle;

  @NonNull
  public final TextView recipeHowToTitle;

  @NonNull
  public final ImageView stepCardImage;

  @NonNull
  public final CardView stepCardView;

  /**
   * The TextViews come subtitle first, then title. Swapping them still compiles because both are
   * TextView.
   */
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
}
