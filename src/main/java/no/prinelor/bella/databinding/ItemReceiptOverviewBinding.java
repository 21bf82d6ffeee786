/*
 * Binds the item_receipt_overview layout in a single inflate call that both builds the tree and
 * resolves its children, without a separate bind step. The lookups run in a fixed order and stop
 * at the first absent id, throwing a NullPointerException with its resource name. Otherwise the
 * ConstraintLayout root and six children are stored in final fields, and getRoot returns that
 * root. In the shown class the only factory takes a parent and an attach flag, so every caller
 * chooses attachment explicitly.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;

public final class ItemReceiptOverviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemReceiptOverviewChevron;

  @NonNull
  public final TextView textAmount;

  @NonNull
  public final TextView textReceiptTime;

  @NonNull
  public final TextView textSaved;

  @NonNull
  public final TextView textStoreName;

  /**
   * Typed as plain View, so the lookup accepts any widget class with this id.
   */
  @NonNull
  public final View viewReceiptBarTop;

  public ItemReceiptOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView itemReceiptOverviewChevron, @NonNull TextView textAmount,
      @NonNull TextView textReceiptTime, @NonNull TextView textSaved, @NonNull TextView textStoreName,
      @NonNull View viewReceiptBarTop) {
    this.rootView = rootView;
    this.itemReceiptOverviewChevron = itemReceiptOverviewChevron;
    this.textAmount = textAmount;
    this.textReceiptTime = textReceiptTime;
    this.textSaved = textSaved;
    this.textStoreName = textStoreName;
    this.viewReceiptBarTop = viewReceiptBarTop;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The row is inflated detached, with the parent passed so the XML layout params resolve against
   * it. RecyclerView callers pass attachToParent false and let the RecyclerView add the row itself.
   */
  @NonNull
  public static ItemReceiptOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_receipt_overview, parent, false);
    // With attachToParent true, a null parent makes addView throw NullPointerException before any
    // lookup runs.
    if (attachToParent) {
      parent.addView(root);
    }
    int id;
    missingId: {
      // imageReceiptStatus must exist for inflate to return, though no field keeps it; a layout
      // without it fails here.
      id = R.id.imageReceiptStatus;
      ImageView imageReceiptStatus = (ImageView) ViewBindings.findChildViewById(root, id);
      if (imageReceiptStatus == null) {
        break missingId;
      }

      id = R.id.itemReceiptOverviewChevron;
      ImageView itemReceiptOverviewChevron = (ImageView) ViewBindings.findChildViewById(root, id);
      if (itemReceiptOverviewChevron == null) {
        break missingId;
      }

      id = R.id.textAmount;
      TextView textAmount = (TextView) ViewBindings.findChildViewById(root, id);
      if (textAmount == null) {
        break missingId;
      }

      id = R.id.textReceiptTime;
      TextView textReceiptTime = (TextView) ViewBindings.findChildViewById(root, id);
      if (textReceiptTime == null) {
        break missingId;
      }

      id = R.id.textSaved;
      TextView textSaved = (TextView) ViewBindings.findChildViewById(root, id);
      if (textSaved == null) {
        break missingId;
      }

      id = R.id.textStoreName;
      TextView textStoreName = (TextView) ViewBindings.findChildViewById(root, id);
      if (textStoreName == null) {
        break missingId;
      }

      id = R.id.viewReceiptBarTop;
      View viewReceiptBarTop = ViewBindings.findChildViewById(root, id);
      if (viewReceiptBarTop == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById searches only the root's
      // children.
      return new ItemReceiptOverviewBinding((ConstraintLayout) root, itemReceiptOverviewChevron,
          textAmount, textReceiptTime, textSaved, textStoreName, viewReceiptBarTop);
    }
    // id holds the last id assigned, the one whose lookup returned null. Example: if textSaved is
    // absent, imageReceiptStatus through textReceiptTime have passed and the message names
    // textSaved.
    String missingResourceName = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
  }
}
