/*
 * Wraps item_dashboard_tenpc_consent: a ConstraintLayout root holding a plain top view, a card and
 * a continue button. inflate creates the tree, attaches it to parent if asked, and calls bind.
 * bind resolves the three children by id, in that order, and either returns a binding with all of
 * them or throws a NullPointerException naming the first id it could not find.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;

public final class ItemDashboardTenpcConsentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View blueTopView;

  @NonNull
  public final CardView card;

  @NonNull
  public final Button continueButton;

  public ItemDashboardTenpcConsentBinding(@NonNull ConstraintLayout rootView,
      @NonNull View blueTopView, @NonNull CardView card, @NonNull Button continueButton) {
    this.rootView = rootView;
    this.blueTopView = blueTopView;
    this.card = card;
    this.continueButton = continueButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardTenpcConsentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashboardTenpcConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here means the parent only lends layout params. The attach step below needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_dashboard_tenpc_consent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardTenpcConsentBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.blueTopView;
      // blueTopView is typed as plain View, so a view of any type with this id satisfies the
      // lookup.
      View blueTopView = ViewBindings.findChildViewById(rootView, id);
      if (blueTopView == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.continueButton;
      // A view with id continueButton that is not a Button fails the assignment with
      // ClassCastException instead of reaching the null check.
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      // The root is cast last, so a wrong root type shows up as ClassCastException only after all
      // three children are found.
      return new ItemDashboardTenpcConsentBinding((ConstraintLayout) rootView, blueTopView, card,
          continueButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
