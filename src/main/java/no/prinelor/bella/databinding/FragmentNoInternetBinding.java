package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentNoInternetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final Button openBrowserButton;

  @NonNull
  public final Button openSettingsButton;

  /**
   * Three Button parameters follow the root: close, open browser, open settings. Their order must
   * match the fields, because the types cannot catch a swap.
   */
  public FragmentNoInternetBinding(@NonNull LinearLayout rootView, @NonNull Button closeButton,
      @NonNull Button openBrowserButton, @NonNull Button openSettingsButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.openBrowserButton = openBrowserButton;
    this.openSettingsButton = openSettingsButton;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
