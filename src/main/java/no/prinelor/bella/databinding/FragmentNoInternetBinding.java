/*
 * Binds the fragment_no_internet layout, a LinearLayout root with close, open-browser and
 * open-settings buttons. Either inflate overload creates the tree and calls bind. bind can also
 * take a tree built elsewhere, and it refuses any tree that lacks one of the three buttons.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;

public final class FragmentNoInternetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final Button openBrowserButton;

  @NonNull
  public final Button openSettingsButton;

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

  @NonNull
  public static FragmentNoInternetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoInternetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given; with the one-argument overload parent is
    // null, so the root's layout_ attributes are not turned into layout params.
    View root = inflater.inflate(R.layout.fragment_no_internet, parent, false);
    // Attaching to a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoInternetBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.closeButton;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.openBrowserButton;
      Button openBrowserButton = ViewBindings.findChildViewById(rootView, id);
      if (openBrowserButton == null) {
        break missingId;
      }

      // Example: if the close and browser buttons are present and the settings button is missing,
      // this break leaves id as R.id.openSettingsButton and the message names it.
      id = R.id.openSettingsButton;
      Button openSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (openSettingsButton == null) {
        break missingId;
      }

      // Casting a root that is not a LinearLayout throws ClassCastException.
      return new FragmentNoInternetBinding((LinearLayout) rootView, closeButton, openBrowserButton,
          openSettingsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
