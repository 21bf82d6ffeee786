package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Consent item. This class sets no listener on continueButton; click handling must be attached by
 * whoever holds the binding.
 */
public final class ItemDashboardTenpcConsentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View blueTopView;

  @NonNull
  public final CardView card;

  @NonNull
  public final Button continueButton;

  public ItemDashboardTenpcConsentBinding(@NonNull ConstraintLayout rootView,
      @NonNull View blueTopView, @NonNull CardView card, @NonNull Button continueButton) {
    this.rootView = rootView;
    this.blueTopView = blueTopView;
    this.card = card;
    this.continueButton = continueButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
