/*
 * Wraps item_header_overview, a LinearLayout with no child views tracked by id, so binding only
 * stores the root and has no missing-id failure. inflate creates the tree, attaches it when asked,
 * and passes the root to bind.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import no.rema.bella.R;

public final class ItemHeaderOverviewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public ItemHeaderOverviewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeaderOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeaderOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attachment happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_header_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeaderOverviewBinding bind(@NonNull View rootView) {
    // Null is rejected with a NullPointerException whose message is "rootView". A non-null root
    // that is not a LinearLayout fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ItemHeaderOverviewBinding((LinearLayout) rootView);
  }
}
