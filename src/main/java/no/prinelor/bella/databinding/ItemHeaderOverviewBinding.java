package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds only the root LinearLayout; no child views are exposed through this binding.
 */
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

}
