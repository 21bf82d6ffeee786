/*
 * Wraps item_dashboard_tenpc_offers: a ConstraintLayout root with a top view, a card, a Lottie
 * animation, a ConstraintLayout used as flingButton, an included group header, a RecyclerView and
 * two summary texts. inflate builds and optionally attaches the tree, then calls bind, which
 * resolves each child in order. The group header child is handed to
 * ItemDashboardGroupHeaderBinding.bind, so this binding owns a nested binding whose required views
 * are also checked during this call. Any missing view ends in a NullPointerException naming its
 * id.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import no.rema.bella.R;

public final class ItemDashboardTenpcOffersBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View blueTopView;

  @NonNull
  public final CardView card;

  @NonNull
  public final LottieAnimationView cardsAnimation;

  @NonNull
  public final ConstraintLayout flingButton;

  /**
   * Nested binding over the groupHeader subtree, giving typed access to its title, subtitle and
   * show-all button.
   */
  @NonNull
  public final ItemDashboardGroupHeaderBinding groupHeader;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView summaryHeader;

  @NonNull
  public final TextView summarySubheader;

  public ItemDashboardTenpcOffersBinding(@NonNull ConstraintLayout rootView,
      @NonNull View blueTopView, @NonNull CardView card,
      @NonNull LottieAnimationView cardsAnimation, @NonNull ConstraintLayout flingButton,
      @NonNull ItemDashboardGroupHeaderBinding groupHeader, @NonNull RecyclerView recycler,
      @NonNull TextView summaryHeader, @NonNull TextView summarySubheader) {
    this.rootView = rootView;
    this.blueTopView = blueTopView;
    this.card = card;
    this.cardsAnimation = cardsAnimation;
    this.flingButton = flingButton;
    this.groupHeader = groupHeader;
    this.recycler = recycler;
    this.summaryHeader = summaryHeader;
    this.summarySubheader = summarySubheader;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardTenpcOffersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashboardTenpcOffersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent while the root stays detached. The next step attaches it and
    // then requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_dashboard_tenpc_offers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardTenpcOffersBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.blueTopView;
      View blueTopView = ViewBindings.findChildViewById(rootView, id);
      if (blueTopView == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.cardsAnimation;
      LottieAnimationView cardsAnimation = ViewBindings.findChildViewById(rootView, id);
      if (cardsAnimation == null) {
        break missingId;
      }

      id = R.id.flingButton;
      // The lookup expects a ConstraintLayout under this id, so a Button or other widget there
      // would fail the assignment with ClassCastException.
      ConstraintLayout flingButton = ViewBindings.findChildViewById(rootView, id);
      if (flingButton == null) {
        break missingId;
      }

      id = R.id.groupHeader;
      // The included header is first found as a plain View, so a missing groupHeader is reported
      // with this layout's own id.
      View groupHeader = ViewBindings.findChildViewById(rootView, id);
      if (groupHeader == null) {
        break missingId;
      }
      // If the header lacks showAllButton, subtitle or title, the nested bind throws its own
      // NullPointerException naming that inner id. This method's message code is then skipped, and
      // later lookups such as recycler are not attempted.
      ItemDashboardGroupHeaderBinding binding_groupHeader = ItemDashboardGroupHeaderBinding.bind(groupHeader);

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.summaryHeader;
      TextView summaryHeader = ViewBindings.findChildViewById(rootView, id);
      if (summaryHeader == null) {
        break missingId;
      }

      id = R.id.summarySubheader;
      TextView summarySubheader = ViewBindings.findChildViewById(rootView, id);
      if (summarySubheader == null) {
        break missingId;
      }

      return new ItemDashboardTenpcOffersBinding((ConstraintLayout) rootView, blueTopView, card,
          cardsAnimation, flingButton, binding_groupHeader, recycler, summaryHeader,
          summarySubheader);
    }
    // Example: with the header intact but summarySubheader absent, every earlier step passes and
    // the message ends in ":id/summarySubheader".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
