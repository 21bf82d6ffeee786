/*
 * Binds the activity_receipt_detail layout, rooted in a ConstraintLayout, to FallAnimationView and
 * MoodAnimationView, a ProgressBar, a RecyclerView and an included toolbar held as a
 * ToolbarSubtitleBinding. Both inflate overloads pass the new root to bind. bind looks up the five
 * ids in order, wraps the toolbar view in its nested holder and throws NullPointerException naming
 * the first id it cannot find.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.rema.bella.R;
import no.prinelor.bella.ui.view.component.holiday.FallAnimationView;
import no.prinelor.bella.ui.view.component.holiday.MoodAnimationView;

public final class ActivityReceiptDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FallAnimationView fallAnimationView;

  @NonNull
  public final MoodAnimationView moodAnimationView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Only a reference is held; this class sets no adapter on it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Nested holder built by ToolbarSubtitleBinding.bind from the view under the id toolbarSubtitle,
   * not the raw view itself.
   */
  @NonNull
  public final ToolbarSubtitleBinding toolbarSubtitle;

  public ActivityReceiptDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull FallAnimationView fallAnimationView, @NonNull MoodAnimationView moodAnimationView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull ToolbarSubtitleBinding toolbarSubtitle) {
    this.rootView = rootView;
    this.fallAnimationView = fallAnimationView;
    this.moodAnimationView = moodAnimationView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.toolbarSubtitle = toolbarSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReceiptDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is left detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReceiptDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the addView below attaches it only when asked, and it throws if
    // attachToParent is true while the parent is null.
    View root = inflater.inflate(R.layout.activity_receipt_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReceiptDetailBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    // Five lookups in field order; when several views are missing, the earliest in this order is
    // named.
    missingId: {
      id = R.id.fallAnimationView;
      FallAnimationView fallAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (fallAnimationView == null) {
        break missingId;
      }

      id = R.id.moodAnimationView;
      MoodAnimationView moodAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (moodAnimationView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbarSubtitle;
      // Looked up as a plain View because the nested bind below resolves the toolbar's own
      // children.
      View toolbarSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSubtitle == null) {
        break missingId;
      }
      // A failure in the toolbar's own lookups is thrown from this call, not through this method's
      // missingId path.
      ToolbarSubtitleBinding binding_toolbarSubtitle = ToolbarSubtitleBinding.bind(toolbarSubtitle);

      // The cast requires a ConstraintLayout root, or it throws ClassCastException.
      return new ActivityReceiptDetailBinding((ConstraintLayout) rootView, fallAnimationView,
          moodAnimationView, progressBar, recyclerView, binding_toolbarSubtitle);
    }
    // Turns the id of the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
