/*
 * Binds the activity_scan_code layout: a ConstraintLayout root that holds a second
 * ConstraintLayout, a CameraX PreviewView, an ImageView overlay, a Lottie animation, a
 * MaterialCardView, an info icon, layout and text, and an included toolbar held as a
 * ToolbarMainBinding. inflate creates the views and calls bind. bind resolves the nine ids in
 * order, wraps the toolbar in its nested holder and throws NullPointerException naming the first
 * id it cannot find. The holder keeps references only and starts no camera or animation.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;

import no.rema.bella.R;

public final class ActivityScanCodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A child ConstraintLayout found under the id constraintLayout, distinct from rootView.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final LinearLayout infoMessageLayout;

  @NonNull
  public final TextView infoMessageText;

  @NonNull
  public final ImageView layoutCameraOverlay;

  /**
   * A MaterialCardView found by id; its contents are reached through the info fields, not through
   * this reference.
   */
  @NonNull
  public final MaterialCardView layoutScannerMessages;

  /**
   * Only referenced; this class neither loads nor plays an animation on it.
   */
  @NonNull
  public final LottieAnimationView lottieAnimation;

  /**
   * Only referenced; bind attaches no camera use case or surface to it.
   */
  @NonNull
  public final PreviewView previewView;

  /**
   * Nested holder built by ToolbarMainBinding.bind from the view under the id toolbar.
   */
  @NonNull
  public final ToolbarMainBinding toolbar;

  public ActivityScanCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView infoIcon,
      @NonNull LinearLayout infoMessageLayout, @NonNull TextView infoMessageText,
      @NonNull ImageView layoutCameraOverlay, @NonNull MaterialCardView layoutScannerMessages,
      @NonNull LottieAnimationView lottieAnimation, @NonNull PreviewView previewView,
      @NonNull ToolbarMainBinding toolbar) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.infoIcon = infoIcon;
    this.infoMessageLayout = infoMessageLayout;
    this.infoMessageText = infoMessageText;
    this.layoutCameraOverlay = layoutCameraOverlay;
    this.layoutScannerMessages = layoutScannerMessages;
    this.lottieAnimation = lottieAnimation;
    this.previewView = previewView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is left detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the addView below attaches it when attachToParent is true and throws if
    // the parent is then null.
    View root = inflater.inflate(R.layout.activity_scan_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanCodeBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    // Nine lookups in field order; if several views are missing, only the earliest in this order
    // is named.
    missingId: {
      id = R.id.constraintLayout;
      // Typed as ConstraintLayout, so a view of another class under this id throws
      // ClassCastException here rather than taking the break.
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.infoIcon;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.infoMessageLayout;
      LinearLayout infoMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoMessageLayout == null) {
        break missingId;
      }

      id = R.id.infoMessageText;
      TextView infoMessageText = ViewBindings.findChildViewById(rootView, id);
      if (infoMessageText == null) {
        break missingId;
      }

      id = R.id.layoutCameraOverlay;
      ImageView layoutCameraOverlay = ViewBindings.findChildViewById(rootView, id);
      if (layoutCameraOverlay == null) {
        break missingId;
      }

      id = R.id.layoutScannerMessages;
      MaterialCardView layoutScannerMessages = ViewBindings.findChildViewById(rootView, id);
      if (layoutScannerMessages == null) {
        break missingId;
      }

      id = R.id.lottieAnimation;
      LottieAnimationView lottieAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimation == null) {
        break missingId;
      }

      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View, because the included toolbar's own children are resolved by the
      // nested bind below.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // A failure in the toolbar's own lookups is thrown from this call, not through this method's
      // missingId path.
      ToolbarMainBinding binding_toolbar = ToolbarMainBinding.bind(toolbar);

      // The cast requires the layout's root to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new ActivityScanCodeBinding((ConstraintLayout) rootView, constraintLayout, infoIcon,
          infoMessageLayout, infoMessageText, layoutCameraOverlay, layoutScannerMessages,
          lottieAnimation, previewView, binding_toolbar);
    }
    // Reached only through a break; turns the id left by the failed lookup into its resource name
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
