package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * One row with an icon, a title and a value. Title and value are separate TextViews, so each can
 * be set or styled without touching the other.
 */
public final class ItemMyDataElementBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView myDataImageView;

  @NonNull
  public final TextView myDataTitleTextView;

  @NonNull
  public final TextView myDataValueTextView;

  public ItemMyDataElementBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView myDataImageView, @NonNull TextView myDataTitleTextView,
      @NonNull TextView myDataValueTextView) {
    this.rootView = rootView;
    this.myDataImageView = myDataImageView;
    this.myDataTitleTextView = myDataTitleTextView;
    this.myDataValueTextView = myDataValueTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
