package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the adult and child counters. peopleSelectionLayout is taken independently of
 * rootView, and nothing here requires the two to differ.
 */
public final class PeopleSelectionLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonAddAdult;

  @NonNull
  public final ImageButton buttonAddChild;

  @NonNull
  public final ImageButton buttonSubtractAdult;

  @NonNull
  public final ImageButton buttonSubtractChild;

  @NonNull
  public final ConstraintLayout peopleSelectionLayout;

  @NonNull
  public final TextView textViewSelectionAdults;

  @NonNull
  public final TextView textViewSelectionChildren;

  /**
   * The four ImageButtons and two TextViews are positional and typed alike. Swapping add with
   * subtract, or adult with child, compiles and wires the wrong button.
   */
  public PeopleSelectionLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonAddAdult, @NonNull ImageButton buttonAddChild,
      @NonNull ImageButton buttonSubtractAdult, @NonNull ImageButton buttonSubtractChild,
      @NonNull ConstraintLayout peopleSelectionLayout, @NonNull TextView textViewSelectionAdults,
      @NonNull TextView textViewSelectionChildren) {
    this.rootView = rootView;
    this.buttonAddAdult = buttonAddAdult;
    this.buttonAddChild = buttonAddChild;
    this.buttonSubtractAdult = buttonSubtractAdult;
    this.buttonSubtractChild = buttonSubtractChild;
    this.peopleSelectionLayout = peopleSelectionLayout;
    this.textViewSelectionAdults = textViewSelectionAdults;
    this.textViewSelectionChildren = textViewSelectionChildren;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
