/*
 * Binds the view_bubble_spent layout, a LinearLayout root with an ImageView, an inner LinearLayout
 * and four TextViews. The inflate overloads build the tree and pass the root to bind. bind
 * resolves the children in a fixed order, keeps the root both as rootView and as spentBubbleView,
 * and throws a NullPointerException naming the first id it cannot find. The returned binding has
 * every field set.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;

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

  /**
   * The same instance as rootView, assigned by casting the root instead of searching for it.
   */
  @NonNull
  public final LinearLayout spentBubbleView;

  @NonNull
  public final TextView spentPriceDecimal;

  @NonNull
  public final TextView spentPriceText;

  /**
   * Four TextView parameters share a type, so reordering them compiles. The fields would then
   * point at the wrong text, with no error at runtime.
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

  @NonNull
  public static ViewBubbleSpentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBubbleSpentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the parent, if given, only resolves layout params. attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.view_bubble_spent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBubbleSpentBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    missingId: {
      // Checked in the order image, label, text layout and originalPriceText, then after the root
      // cast the decimal and price texts; the first null ends the block.
      id = R.id.bubbleSpentImage;
      ImageView bubbleSpentImage = ViewBindings.findChildViewById(rootView, id);
      if (bubbleSpentImage == null) {
        break missingId;
      }

      id = R.id.bubbleSpentTextLabel;
      TextView bubbleSpentTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (bubbleSpentTextLabel == null) {
        break missingId;
      }

      id = R.id.bubbleSpentTextLayout;
      LinearLayout bubbleSpentTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (bubbleSpentTextLayout == null) {
        break missingId;
      }

      id = R.id.originalPriceText;
      TextView originalPriceText = ViewBindings.findChildViewById(rootView, id);
      if (originalPriceText == null) {
        break missingId;
      }

      // findChildViewById never matches the root itself, so the root is cast. A root that is not a
      // LinearLayout throws ClassCastException here, before the last two text views are checked.
      LinearLayout spentBubbleView = (LinearLayout) rootView;

      id = R.id.spentPriceDecimal;
      TextView spentPriceDecimal = ViewBindings.findChildViewById(rootView, id);
      if (spentPriceDecimal == null) {
        break missingId;
      }

      id = R.id.spentPriceText;
      TextView spentPriceText = ViewBindings.findChildViewById(rootView, id);
      if (spentPriceText == null) {
        break missingId;
      }

      // rootView is cast again and yields the same object already held in spentBubbleView.
      return new ViewBubbleSpentBinding((LinearLayout) rootView, bubbleSpentImage,
          bubbleSpentTextLabel, bubbleSpentTextLayout, originalPriceText, spentBubbleView,
          spentPriceDecimal, spentPriceText);
    }
    // id names the failed lookup. If spentPriceDecimal and spentPriceText are both absent, only
    // spentPriceDecimal is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
