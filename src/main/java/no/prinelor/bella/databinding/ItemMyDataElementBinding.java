/*
 * Wraps item_my_data_element, a ConstraintLayout row with an image, a title text and a value text.
 * inflate builds the tree, optionally attaches it, and calls bind. bind resolves the three
 * children in that order and returns a binding only when all are found. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;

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

  @NonNull
  public static ItemMyDataElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyDataElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params are taken from parent without attaching. addView below attaches only when
    // asked, and then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_my_data_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyDataElementBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    missingId: {
      // The resource ids use underscores (my_data_image_view and so on) while the fields are camel
      // case, so error messages show the underscored names.
      id = R.id.my_data_image_view;
      ImageView myDataImageView = ViewBindings.findChildViewById(rootView, id);
      if (myDataImageView == null) {
        break missingId;
      }

      id = R.id.my_data_title_text_view;
      TextView myDataTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (myDataTitleTextView == null) {
        break missingId;
      }

      id = R.id.my_data_value_text_view;
      TextView myDataValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (myDataValueTextView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, after all three
      // lookups have passed.
      return new ItemMyDataElementBinding((ConstraintLayout) rootView, myDataImageView,
          myDataTitleTextView, myDataValueTextView);
    }
    // Example: a layout lacking only my_data_value_text_view passes the first two lookups, and the
    // message ends in ":id/my_data_value_text_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
