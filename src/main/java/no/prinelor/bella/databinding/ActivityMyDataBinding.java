/*
 * Binds the activity_my_data layout: a RelativeLayout root with a ComposeView banner, a
 * FragmentContainerView and an included toolbar. The toolbar is not kept as a plain View; bind
 * finds its root by id and wraps it with ToolbarMyDataBinding.bind, so its own child views are
 * reached through that nested holder. A missing id here ends in a NullPointerException that names
 * it.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;

public final class ActivityMyDataBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ComposeView composeViewBanner;

  @NonNull
  public final FragmentContainerView parentFrame;

  /**
   * Nested holder built from the view found under the id toolbarUserData.
   */
  @NonNull
  public final ToolbarMyDataBinding toolbarUserData;

  public ActivityMyDataBinding(@NonNull RelativeLayout rootView,
      @NonNull ComposeView composeViewBanner, @NonNull FragmentContainerView parentFrame,
      @NonNull ToolbarMyDataBinding toolbarUserData) {
    this.rootView = rootView;
    this.composeViewBanner = composeViewBanner;
    this.parentFrame = parentFrame;
    this.toolbarUserData = toolbarUserData;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attachToParent true with a null parent fails at the addView below.
    View root = inflater.inflate(R.layout.activity_my_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyDataBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.composeViewBanner;
      ComposeView composeViewBanner = ViewBindings.findChildViewById(rootView, id);
      if (composeViewBanner == null) {
        break missingId;
      }

      id = R.id.parentFrame;
      FragmentContainerView parentFrame = ViewBindings.findChildViewById(rootView, id);
      if (parentFrame == null) {
        break missingId;
      }

      id = R.id.toolbarUserData;
      // Looked up as a plain View because only the included layout's root is needed here; its
      // typed children are resolved by the nested bind.
      View toolbarUserData = ViewBindings.findChildViewById(rootView, id);
      if (toolbarUserData == null) {
        break missingId;
      }
      // Any failure in the toolbar's own lookups is thrown from this nested call, not from this
      // method's missingId block.
      ToolbarMyDataBinding binding_toolbarUserData = ToolbarMyDataBinding.bind(toolbarUserData);

      // The cast requires the layout's root to be a RelativeLayout.
      return new ActivityMyDataBinding((RelativeLayout) rootView, composeViewBanner, parentFrame,
          binding_toolbarUserData);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
