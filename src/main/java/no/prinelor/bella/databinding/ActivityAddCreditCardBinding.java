/*
 * Holds the views of the activity_add_credit_card layout, whose root must be a ConstraintLayout: a
 * close button, a progress bar and a WebView. Either inflate path ends in bind, which finds each
 * view by id and builds the holder, or throws naming the first view it cannot find.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;

/**
 * Typed view references for the add-credit-card screen.
 */
public final class ActivityAddCreditCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonCloseToolbar;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final WebView webView;

  public ActivityAddCreditCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonCloseToolbar, @NonNull ProgressBar progress, @NonNull WebView webView) {
    this.rootView = rootView;
    this.buttonCloseToolbar = buttonCloseToolbar;
    this.progress = progress;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddCreditCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddCreditCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached even when attachToParent is true; the parent still supplies
    // layout params, and the view is added below by hand. Passing true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_add_credit_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddCreditCardBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    // Lookups run in field order and stop at the first null, so only the first missing view is
    // reported.
    missingId: {
      id = R.id.buttonCloseToolbar;
      ImageButton buttonCloseToolbar = ViewBindings.findChildViewById(rootView, id);
      if (buttonCloseToolbar == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityAddCreditCardBinding((ConstraintLayout) rootView, buttonCloseToolbar,
          progress, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
