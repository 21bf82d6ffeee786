/*
 * Binds the activity_auth layout, whose root is a FrameLayout, to typed fields for a close button,
 * a FrameLayout named layoutLoading and the WebView webViewAuth. Both inflate overloads hand the
 * new root to bind, which resolves the three ids in order and throws NullPointerException naming
 * the first one it cannot find.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;

public final class ActivityAuthBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageButton buttonClose;

  /**
   * The same class as the root, but a separate child found under its own id.
   */
  @NonNull
  public final FrameLayout layoutLoading;

  @NonNull
  public final WebView webViewAuth;

  public ActivityAuthBinding(@NonNull FrameLayout rootView, @NonNull ImageButton buttonClose,
      @NonNull FrameLayout layoutLoading, @NonNull WebView webViewAuth) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.layoutLoading = layoutLoading;
    this.webViewAuth = webViewAuth;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false; the view is attached only by the addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    // Order matters only for the error: if two views are missing, the earlier one in this block is
    // the one named.
    missingId: {
      id = R.id.buttonClose;
      ImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.layoutLoading;
      FrameLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.webViewAuth;
      WebView webViewAuth = ViewBindings.findChildViewById(rootView, id);
      if (webViewAuth == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout, or it throws ClassCastException.
      return new ActivityAuthBinding((FrameLayout) rootView, buttonClose, layoutLoading,
          webViewAuth);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
