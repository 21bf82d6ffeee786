package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Only statusTitle is bound besides the root. Other children, if any, are not exposed here.
 */
public final class FragmentRequestSentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView statusTitle;

  public FragmentRequestSentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView statusTitle) {
    this.rootView = rootView;
    this.statusTitle = statusTitle;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
