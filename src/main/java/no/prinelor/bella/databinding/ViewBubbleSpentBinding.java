package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the spent bubble. spentBubbleView is a LinearLayout taken separately from rootView,
 * and the constructor does not require them to differ.
 */
public final class ViewBubbleSpentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView bubbleSpentImage;

  @NonNull
  public final TextView bubbleSpentTextLabel;

  @NonNull
  public final LinearLayout bubbleSpentTextLayout;

  @NonNull
  public final TextView originalPriceText;

  @NonNull
  public final LinearLayout spentBubbleView;

  @NonNull
  public final TextView spentPriceDecimal;

  @NonNull
  public final TextView spentPriceText;

  /**
   * Three LinearLayouts and four TextViews are passed by position, so a swapped pair of the same
   * type compiles and binds the wrong view.
   */
  public ViewBubbleSpentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bubbleSpentImage, @NonNull TextView bubbleSpentTextLabel,
      @NonNull LinearLayout bubbleSpentTextLayout, @NonNull TextView originalPriceText,
      @NonNull LinearLayout spentBubbleView, @NonNull TextView spentPriceDecimal,
      @NonNull TextView spentPriceText) {
    this.rootView = rootView;
    this.bubbleSpentImage = bubbleSpentImage;
    this.bubbleSpentTextLabel = bubbleSpentTextLabel;
    this.bubbleSpentTextLayout = bubbleSpentTextLayout;
    this.originalPriceText = originalPriceText;
    this.spentBubbleView = spentBubbleView;
    this.spentPriceDecimal = spentPriceDecimal;
    this.spentPriceText = spentPriceText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
