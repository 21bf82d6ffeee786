/*
 * Wraps item_dashboard_tenpc_explanation, whose CardView root is also exposed as card and must
 * contain an ImageView with id close. inflate creates the tree, attaches it when asked, and calls
 * bind. bind performs the single child lookup and throws a NullPointerException naming the id when
 * close is missing.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;

public final class ItemDashboardTenpcExplanationBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView close;

  public ItemDashboardTenpcExplanationBinding(@NonNull CardView rootView, @NonNull CardView card,
      @NonNull ImageView close) {
    this.rootView = rootView;
    this.card = card;
    this.close = close;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardTenpcExplanationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashboardTenpcExplanationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView lets attachToParent decide whether the view is
    // attached. A null parent with attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.item_dashboard_tenpc_explanation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardTenpcExplanationBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    missingId: {
      // The root is cast before the lookup, so a root that is not a CardView throws
      // ClassCastException even if close exists. Otherwise card and rootView share one object.
      CardView card = (CardView) rootView;

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      return new ItemDashboardTenpcExplanationBinding((CardView) rootView, card, close);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
