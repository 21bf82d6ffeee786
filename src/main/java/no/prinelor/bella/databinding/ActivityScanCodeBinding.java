package no.prinelor.bella.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;

/**
 * Typed view references for the scan screen. rootView and constraintLayout are two separate
 * ConstraintLayouts: the root and a nested one.
 */
public final class ActivityScanCodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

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

  @NonNull
  public final MaterialCardView layoutScannerMessages;

  @NonNull
  public final LottieAnimationView lottieAnimation;

  @NonNull
  public final PreviewView previewView;

  /**
   * This is the binding of an included main toolbar layout, and its views are reached through it.
   */
  @NonNull
  public final ToolbarMainBinding toolbar;

  /**
   * References are stored once and never change. The binding holds only what the layout provides
   * and does not start the camera preview or the animation.
   */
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
}
