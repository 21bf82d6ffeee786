/*
 * Binds the fragment_user_data layout: under a LinearLayout root it exposes darButton and
 * sarButton, the ongoingDarTextView and ongoingSarTextView text views, a RecyclerView and a
 * ProgressBar. Both inflate overloads produce the tree and hand its root to bind. bind checks the
 * six children in declaration order and throws a NullPointerException naming the first absent one.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;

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

  @NonNull
  public static FragmentUserDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params without the root being attached, so the returned view is the root
    // that bind expects.
    View root = inflater.inflate(R.layout.fragment_user_data, parent, false);
    // A null parent with true throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserDataBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    missingId: {
      // Checking starts with darButton; sarButton is checked fifth, after the list and both text
      // views.
      id = R.id.darButton;
      Button darButton = ViewBindings.findChildViewById(rootView, id);
      if (darButton == null) {
        break missingId;
      }

      id = R.id.myDataRecyclerView;
      RecyclerView myDataRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (myDataRecyclerView == null) {
        break missingId;
      }

      // Example: if ongoingDarTextView and sarButton are both missing, the break happens here
      // first and the message names ongoingDarTextView; sarButton is never checked.
      id = R.id.ongoingDarTextView;
      TextView ongoingDarTextView = ViewBindings.findChildViewById(rootView, id);
      if (ongoingDarTextView == null) {
        break missingId;
      }

      id = R.id.ongoingSarTextView;
      TextView ongoingSarTextView = ViewBindings.findChildViewById(rootView, id);
      if (ongoingSarTextView == null) {
        break missingId;
      }

      id = R.id.sarButton;
      Button sarButton = ViewBindings.findChildViewById(rootView, id);
      if (sarButton == null) {
        break missingId;
      }

      // The progress bar is the last check, so reaching the return means all six views were found.
      id = R.id.userDataSpinner;
      ProgressBar userDataSpinner = ViewBindings.findChildViewById(rootView, id);
      if (userDataSpinner == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new FragmentUserDataBinding((LinearLayout) rootView, darButton, myDataRecyclerView,
          ongoingDarTextView, ongoingSarTextView, sarButton, userDataSpinner);
    }
    // The message uses the resource name of the id left by the break, not its numeric value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
