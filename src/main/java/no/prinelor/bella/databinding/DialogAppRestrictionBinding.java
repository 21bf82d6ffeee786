/*
 * Gives typed access to the six child views of the dialog_app_restriction layout under a
 * ConstraintLayout root. Both inflate overloads create the view tree and hand its root to bind,
 * and a view built elsewhere can go straight to bind. bind looks the children up by id in a fixed
 * order and stops at the first one it cannot find, so every child field of a binding that bind
 * returns refers to a found view.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;

public final class DialogAppRestrictionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView appRestrictionText;

  @NonNull
  public final Button barcodeButton;

  @NonNull
  public final Button buttonUpdateApp;

  @NonNull
  public final ConstraintLayout buttonUpdateAppLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView titleText;

  public DialogAppRestrictionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView appRestrictionText, @NonNull Button barcodeButton,
      @NonNull Button buttonUpdateApp, @NonNull ConstraintLayout buttonUpdateAppLayout,
      @NonNull ImageView image, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.appRestrictionText = appRestrictionText;
    this.barcodeButton = barcodeButton;
    this.buttonUpdateApp = buttonUpdateApp;
    this.buttonUpdateAppLayout = buttonUpdateAppLayout;
    this.image = image;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppRestrictionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppRestrictionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false sizes the root with parent's layout params
    // but returns the root rather than parent, and the root is what bind must receive.
    View root = inflater.inflate(R.layout.dialog_app_restriction, parent, false);
    // attachToParent true needs a non-null parent; with null, addView is called on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppRestrictionBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    // Every failed lookup breaks out to the error code after this block, and success returns from
    // inside it, so that code runs only when a view is missing.
    missingId: {
      id = R.id.appRestrictionText;
      TextView appRestrictionText = ViewBindings.findChildViewById(rootView, id);
      if (appRestrictionText == null) {
        break missingId;
      }

      id = R.id.barcodeButton;
      Button barcodeButton = ViewBindings.findChildViewById(rootView, id);
      if (barcodeButton == null) {
        break missingId;
      }

      id = R.id.buttonUpdateApp;
      Button buttonUpdateApp = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdateApp == null) {
        break missingId;
      }

      id = R.id.buttonUpdateAppLayout;
      ConstraintLayout buttonUpdateAppLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdateAppLayout == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast, not looked up; a root that is not a ConstraintLayout throws
      // ClassCastException here, after all six children were found.
      return new DialogAppRestrictionBinding((ConstraintLayout) rootView, appRestrictionText,
          barcodeButton, buttonUpdateApp, buttonUpdateAppLayout, image, titleText);
    }
    // Example: if appRestrictionText is present but barcodeButton is absent, id holds
    // R.id.barcodeButton and the message ends with barcodeButton; getResourceName itself throws
    // Resources.NotFoundException for an id the resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
