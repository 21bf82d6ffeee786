/*
 * Holds typed references into the dialog_message layout: two buttons, an image with its
 * FrameLayout, and two text views, all under a ConstraintLayout root. Callers get the binding by
 * inflating the layout, optionally into a parent, or by passing an existing root to bind, which
 * both inflate overloads call. bind checks each child in a fixed sequence and throws on the first
 * one that is absent, so it never returns a binding with a missing child.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;

public final class DialogMessageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button buttonAction;

  @NonNull
  public final Button buttonContactSupport;

  @NonNull
  public final ImageView imageMessage;

  @NonNull
  public final FrameLayout layoutImage;

  @NonNull
  public final TextView textViewMessageDialogHeader;

  @NonNull
  public final TextView textViewMessageDialogTitle;

  public DialogMessageBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonAction,
      @NonNull Button buttonContactSupport, @NonNull ImageView imageMessage,
      @NonNull FrameLayout layoutImage, @NonNull TextView textViewMessageDialogHeader,
      @NonNull TextView textViewMessageDialogTitle) {
    this.rootView = rootView;
    this.buttonAction = buttonAction;
    this.buttonContactSupport = buttonContactSupport;
    this.imageMessage = imageMessage;
    this.layoutImage = layoutImage;
    this.textViewMessageDialogHeader = textViewMessageDialogHeader;
    this.textViewMessageDialogTitle = textViewMessageDialogTitle;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params for the root; attachToRoot stays false, so
    // the returned view is the root that bind casts.
    View root = inflater.inflate(R.layout.dialog_message, parent, false);
    // Attaching requires a non-null parent; passing true with null makes addView throw
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMessageBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    // Each check that finds null leaves this block through break, and the block's last statement
    // returns, so control never falls off its end.
    missingId: {
      id = R.id.buttonAction;
      Button buttonAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonAction == null) {
        break missingId;
      }

      id = R.id.buttonContactSupport;
      Button buttonContactSupport = ViewBindings.findChildViewById(rootView, id);
      if (buttonContactSupport == null) {
        break missingId;
      }

      id = R.id.imageMessage;
      ImageView imageMessage = ViewBindings.findChildViewById(rootView, id);
      if (imageMessage == null) {
        break missingId;
      }

      // layoutImage is found by id from the root like the other views, so nesting does not matter:
      // the search covers every descendant.
      id = R.id.layoutImage;
      FrameLayout layoutImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutImage == null) {
        break missingId;
      }

      id = R.id.textViewMessageDialogHeader;
      TextView textViewMessageDialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (textViewMessageDialogHeader == null) {
        break missingId;
      }

      // Example: if only the title text view is missing, five lookups succeed and this one breaks
      // with id equal to R.id.textViewMessageDialogTitle, the last id checked.
      id = R.id.textViewMessageDialogTitle;
      TextView textViewMessageDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewMessageDialogTitle == null) {
        break missingId;
      }

      // ClassCastException here means the layout's root is not a ConstraintLayout.
      return new DialogMessageBinding((ConstraintLayout) rootView, buttonAction,
          buttonContactSupport, imageMessage, layoutImage, textViewMessageDialogHeader,
          textViewMessageDialogTitle);
    }
    // Turns the remembered id into its full resource name, of the form package:id/entry, so the
    // message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
