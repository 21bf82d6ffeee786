package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemRecipeIngredientsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView ingredientAmount;

  @NonNull
  public final TextView ingredientHeader;

  @NonNull
  public final TextView ingredientName;

  /**
   * Arguments are matched by position and all three are TextView, so the order amount, header,
   * name must hold at every call or the texts land in the wrong views.
   */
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
}
