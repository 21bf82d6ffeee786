package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * darButton and sarButton each sit beside an ongoing TextView of the matching prefix.
 * userDataSpinner is a ProgressBar bound alongside the list.
 */
public final class FragmentUserDataBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button darButton;

  @NonNull
  public final RecyclerView myDataRecyclerView;

  @NonNull
  public final TextView ongoingDarTextView;

  @NonNull
  public final TextView ongoingSarTextView;

  @NonNull
  public final Button sarButton;

  @NonNull
  public final ProgressBar userDataSpinner;

  /**
   * darButton is second and sarButton sixth, with the two ongoing TextViews adjacent between them.
   * Swapping either same-typed pair still compiles.
   */
  public FragmentUserDataBinding(@NonNull LinearLayout rootView, @NonNull Button darButton,
      @NonNull RecyclerView myDataRecyclerView, @NonNull TextView ongoingDarTextView,
      @NonNull TextView ongoingSarTextView, @NonNull Button sarButton,
      @NonNull ProgressBar userDataSpinner) {
    this.rootView = rootView;
    this.darButton = darButton;
    this.myDataRecyclerView = myDataRecyclerView;
    this.ongoingDarTextView = ongoingDarTextView;
    this.ongoingSarTextView = ongoingSarTextView;
    this.sarButton = sarButton;
    this.userDataSpinner = userDataSpinner;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
