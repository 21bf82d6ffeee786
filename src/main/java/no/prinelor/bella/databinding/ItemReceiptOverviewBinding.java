package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import kotlin.io.CloseableKt;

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
   * attachToRoot is false so the RecyclerView adds the row itself. The parent is still passed so
   * the XML layout params resolve against it.
   */
  @NonNull
  public static ItemReceiptOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull RecyclerView parent) {
    View root = inflater.inflate(R.layout.item_receipt_overview, parent, false);
    // id always holds the latest looked-up id, so after a break it names the view that was not
    // found.
    int id;
    // Any null lookup jumps past the return to the throw, so every view looked up here is
    // required.
    missingId: {
      id = R.ViewIds.imageReceiptStatus;
      ImageView imageReceiptStatus = (ImageView) CloseableKt.findChildViewById(root, id);
      if (imageReceiptStatus == null) {
        break missingId;
      }

      id = R.ViewIds.itemReceiptOverviewChevron;
      ImageView itemReceiptOverviewChevron = (ImageView) CloseableKt.findChildViewById(root, id);
      if (itemReceiptOverviewChevron == null) {
        break missingId;
      }

      id = R.ViewIds.textAmount;
      TextView textAmount = (TextView) CloseableKt.findChildViewById(root, id);
      if (textAmount == null) {
        break missingId;
      }

      id = R.ViewIds.textReceiptTime;
      TextView textReceiptTime = (TextView) CloseableKt.findChildViewById(root, id);
      if (textReceiptTime == null) {
        break missingId;
      }

      id = R.ViewIds.textSaved;
      TextView textSaved = (TextView) CloseableKt.findChildViewById(root, id);
      if (textSaved == null) {
        break missingId;
      }

      id = R.ViewIds.textStoreName;
      TextView textStoreName = (TextView) CloseableKt.findChildViewById(root, id);
      if (textStoreName == null) {
        break missingId;
      }

      id = R.ViewIds.viewReceiptBarTop;
      View viewReceiptBarTop = CloseableKt.findChildViewById(root, id);
      if (viewReceiptBarTop == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here rather than the missing-view error.
      return new ItemReceiptOverviewBinding((ConstraintLayout) root, itemReceiptOverviewChevron,
          textAmount, textReceiptTime, textSaved, textStoreName, viewReceiptBarTop);
    }
    // Reached only through a break. For example, a missing textSaved yields "Missing required view
    // with ID: " followed by its resource name.
    String missingResourceName = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
  }
}
