/*
 * Binds the item_receipt_month_overview layout, whose root must be a LinearLayout containing a
 * TextView with id textMonthName. Both inflate overloads build the tree and delegate to bind. bind
 * returns a binding that holds the root and that text view, or throws a NullPointerException
 * naming textMonthName when the view is absent.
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

public final class ItemReceiptMonthOverviewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView textMonthName;

  public ItemReceiptMonthOverviewBinding(@NonNull LinearLayout rootView,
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
  public static ItemReceiptMonthOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReceiptMonthOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the parent, when given, only resolves layout params. It must be non-null
    // if attachToParent is true.
    View root = inflater.inflate(R.layout.item_receipt_month_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReceiptMonthOverviewBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.textMonthName;
      TextView textMonthName = ViewBindings.findChildViewById(rootView, id);
      if (textMonthName == null) {
        break missingId;
      }

      // The child lookup runs before this cast, so a missing textMonthName is reported before a
      // root that is not a LinearLayout would throw ClassCastException.
      return new ItemReceiptMonthOverviewBinding((LinearLayout) rootView, textMonthName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
