/*
 * Binds the people_selection_layout: four ImageButtons and two TextViews under a ConstraintLayout
 * root. The inflate overloads build the tree and hand the root to bind, which resolves the
 * children in a fixed order and returns one immutable binding. A missing child throws a
 * NullPointerException naming its id. The root is stored twice, as rootView and as
 * peopleSelectionLayout, so both fields hold the same object.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;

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

  /**
   * The same object as rootView. bind fills it by casting the root, not by a lookup, so it never
   * refers to a nested view.
   */
  @NonNull
  public final ConstraintLayout peopleSelectionLayout;

  @NonNull
  public final TextView textViewSelectionAdults;

  @NonNull
  public final TextView textViewSelectionChildren;

  /**
   * The four ImageButton parameters share a type, as do the two TextViews, so swapped arguments
   * compile. Only bind's argument order keeps each field on its intended view.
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

  @NonNull
  public static PeopleSelectionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PeopleSelectionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; a non-null parent only resolves layout params. attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.people_selection_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PeopleSelectionLayoutBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    missingId: {
      // The four buttons are checked in the order add adult, add child, subtract adult, subtract
      // child, then the two text views; the first null decides the reported id.
      id = R.id.buttonAddAdult;
      ImageButton buttonAddAdult = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddAdult == null) {
        break missingId;
      }

      id = R.id.buttonAddChild;
      ImageButton buttonAddChild = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddChild == null) {
        break missingId;
      }

      id = R.id.buttonSubtractAdult;
      ImageButton buttonSubtractAdult = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubtractAdult == null) {
        break missingId;
      }

      id = R.id.buttonSubtractChild;
      ImageButton buttonSubtractChild = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubtractChild == null) {
        break missingId;
      }

      // findChildViewById never matches the view it searches from, so the root is taken by cast.
      // The cast runs before the text views are checked, so a wrong root type throws
      // ClassCastException even when a later child is also missing.
      ConstraintLayout peopleSelectionLayout = (ConstraintLayout) rootView;

      id = R.id.textViewSelectionAdults;
      TextView textViewSelectionAdults = ViewBindings.findChildViewById(rootView, id);
      if (textViewSelectionAdults == null) {
        break missingId;
      }

      id = R.id.textViewSelectionChildren;
      TextView textViewSelectionChildren = ViewBindings.findChildViewById(rootView, id);
      if (textViewSelectionChildren == null) {
        break missingId;
      }

      // rootView is cast a second time here and yields the same instance as peopleSelectionLayout.
      return new PeopleSelectionLayoutBinding((ConstraintLayout) rootView, buttonAddAdult,
          buttonAddChild, buttonSubtractAdult, buttonSubtractChild, peopleSelectionLayout,
          textViewSelectionAdults, textViewSelectionChildren);
    }
    // Reached only via a break; id then names the failed lookup, such as textViewSelectionChildren
    // when it alone is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
