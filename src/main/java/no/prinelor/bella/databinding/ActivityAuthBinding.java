package no.prinelor.bella.databinding;

import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Typed view references for the auth screen. All fields are final and non-null, so each of these
 * views must exist in the layout.
 */
public final class ActivityAuthBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageButton buttonClose;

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

  /**
   * Returns the root FrameLayout that also holds the loading overlay and the web view.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
