/*
 * Binds the item_receipt_download layout. An inflate overload builds the tree and passes its root
 * to bind, which checks two child ids in order and keeps the button together with the
 * ConstraintLayout root. A missing child makes bind throw a NullPointerException carrying that
 * id's full resource name.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;

public final class ItemReceiptDownloadBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button buttonDownload;

  public ItemReceiptDownloadBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonDownload) {
    this.rootView = rootView;
    this.buttonDownload = buttonDownload;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReceiptDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReceiptDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so a given parent only supplies layout params. Attaching with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.item_receipt_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReceiptDownloadBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.buttonDownload;
      Button buttonDownload = ViewBindings.findChildViewById(rootView, id);
      if (buttonDownload == null) {
        break missingId;
      }

      // receiptAmountTitle must be present for bind to succeed, even though the binding keeps only
      // the button.
      id = R.id.receiptAmountTitle;
      TextView receiptAmountTitle = ViewBindings.findChildViewById(rootView, id);
      if (receiptAmountTitle == null) {
        break missingId;
      }

      // Casting a root that is not a ConstraintLayout throws ClassCastException, after both child
      // lookups have passed.
      return new ItemReceiptDownloadBinding((ConstraintLayout) rootView, buttonDownload);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
