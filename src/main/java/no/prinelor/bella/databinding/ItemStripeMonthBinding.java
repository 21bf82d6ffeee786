/*
 * Binds the item_stripe_month layout, a LinearLayout root with a TextView whose id is
 * textMonthName. The inflate overloads build the tree and call bind. bind finds that single child
 * and returns a binding with it and the root, or throws a NullPointerException carrying the id's
 * resource name when the child is absent.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;

public final class ItemStripeMonthBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView textMonthName;

  public ItemStripeMonthBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textMonthName) {
    this.rootView = rootView;
    this.textMonthName = textMonthName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStripeMonthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStripeMonthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; a given parent only supplies layout params. It must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_stripe_month, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStripeMonthBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.textMonthName;
      TextView textMonthName = ViewBindings.findChildViewById(rootView, id);
      if (textMonthName == null) {
        break missingId;
      }

      // The lookup precedes this cast, so a missing child is reported before a non-LinearLayout
      // root would throw ClassCastException.
      return new ItemStripeMonthBinding((LinearLayout) rootView, textMonthName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
