/*
 * Gives typed access to the fragment_ten_pc_chat layout under a ConstraintLayout root: a
 * ScrollView, six chat and reply bubble containers, two typing bubble containers with a Lottie
 * animation each, and skip and tell-me-more buttons. Inflating and binding meet in bind, which
 * looks up these thirteen children in a fixed order. The first missing child ends the lookup with
 * a NullPointerException carrying its resource name, so bind never returns a binding with a gap.
 */
package no.prinelor.bella.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import no.rema.bella.R;

public final class FragmentTenPcChatBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout chatBubble1Bottom;

  @NonNull
  public final ConstraintLayout chatBubble2Bottom;

  @NonNull
  public final ConstraintLayout chatBubble2Top;

  @NonNull
  public final ConstraintLayout chatBubble3Top;

  @NonNull
  public final ConstraintLayout replyBubble1;

  @NonNull
  public final ConstraintLayout replyBubble2;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Button skipButton;

  @NonNull
  public final Button tellMeMoreButton;

  @NonNull
  public final LottieAnimationView typingAnimation1;

  @NonNull
  public final LottieAnimationView typingAnimation2;

  @NonNull
  public final ConstraintLayout typingChatBubble1;

  @NonNull
  public final ConstraintLayout typingChatBubble2;

  public FragmentTenPcChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout chatBubble1Bottom,
      @NonNull ConstraintLayout chatBubble2Bottom, @NonNull ConstraintLayout chatBubble2Top,
      @NonNull ConstraintLayout chatBubble3Top, @NonNull ConstraintLayout replyBubble1,
      @NonNull ConstraintLayout replyBubble2, @NonNull ScrollView scrollView,
      @NonNull Button skipButton, @NonNull Button tellMeMoreButton,
      @NonNull LottieAnimationView typingAnimation1, @NonNull LottieAnimationView typingAnimation2,
      @NonNull ConstraintLayout typingChatBubble1, @NonNull ConstraintLayout typingChatBubble2) {
    this.rootView = rootView;
    this.chatBubble1Bottom = chatBubble1Bottom;
    this.chatBubble2Bottom = chatBubble2Bottom;
    this.chatBubble2Top = chatBubble2Top;
    this.chatBubble3Top = chatBubble3Top;
    this.replyBubble1 = replyBubble1;
    this.replyBubble2 = replyBubble2;
    this.scrollView = scrollView;
    this.skipButton = skipButton;
    this.tellMeMoreButton = tellMeMoreButton;
    this.typingAnimation1 = typingAnimation1;
    this.typingAnimation2 = typingAnimation2;
    this.typingChatBubble1 = typingChatBubble1;
    this.typingChatBubble2 = typingChatBubble2;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTenPcChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTenPcChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given it provides layout params for the root, and attachToRoot false keeps
    // the return value as the root rather than parent.
    View root = inflater.inflate(R.layout.fragment_ten_pc_chat, parent, false);
    // Passing true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTenPcChatBinding bind(@NonNull View rootView) {
    // The id of each lookup stays in id, so after a break it names the missing view.
    int id;
    // A break in any of the thirteen checks jumps past the return to the error code, and the block
    // cannot complete normally because it ends in return.
    missingId: {
      // The bubbles are checked as chatBubble1Bottom, chatBubble2Bottom, chatBubble2Top,
      // chatBubble3Top, then the replies; if several are missing, the earliest in this order is
      // the one reported.
      id = R.id.chatBubble1Bottom;
      ConstraintLayout chatBubble1Bottom = ViewBindings.findChildViewById(rootView, id);
      if (chatBubble1Bottom == null) {
        break missingId;
      }

      id = R.id.chatBubble2Bottom;
      ConstraintLayout chatBubble2Bottom = ViewBindings.findChildViewById(rootView, id);
      if (chatBubble2Bottom == null) {
        break missingId;
      }

      id = R.id.chatBubble2Top;
      ConstraintLayout chatBubble2Top = ViewBindings.findChildViewById(rootView, id);
      if (chatBubble2Top == null) {
        break missingId;
      }

      id = R.id.chatBubble3Top;
      ConstraintLayout chatBubble3Top = ViewBindings.findChildViewById(rootView, id);
      if (chatBubble3Top == null) {
        break missingId;
      }

      id = R.id.replyBubble1;
      ConstraintLayout replyBubble1 = ViewBindings.findChildViewById(rootView, id);
      if (replyBubble1 == null) {
        break missingId;
      }

      id = R.id.replyBubble2;
      ConstraintLayout replyBubble2 = ViewBindings.findChildViewById(rootView, id);
      if (replyBubble2 == null) {
        break missingId;
      }

      // scrollView is found from the root like the bubbles, and the search covers all descendants,
      // so it does not matter whether the bubbles sit inside it.
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.skipButton;
      Button skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.tellMeMoreButton;
      Button tellMeMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (tellMeMoreButton == null) {
        break missingId;
      }

      // The animation views are assigned to LottieAnimationView from the Lottie library; a view
      // with this id but of another class throws ClassCastException on assignment.
      id = R.id.typingAnimation1;
      LottieAnimationView typingAnimation1 = ViewBindings.findChildViewById(rootView, id);
      if (typingAnimation1 == null) {
        break missingId;
      }

      id = R.id.typingAnimation2;
      LottieAnimationView typingAnimation2 = ViewBindings.findChildViewById(rootView, id);
      if (typingAnimation2 == null) {
        break missingId;
      }

      // The typing bubbles are found separately from their animations, and both must exist.
      id = R.id.typingChatBubble1;
      ConstraintLayout typingChatBubble1 = ViewBindings.findChildViewById(rootView, id);
      if (typingChatBubble1 == null) {
        break missingId;
      }

      // Example: a layout with every view except typingChatBubble2 passes twelve checks and breaks
      // here, so id is R.id.typingChatBubble2 and the message names it.
      id = R.id.typingChatBubble2;
      ConstraintLayout typingChatBubble2 = ViewBindings.findChildViewById(rootView, id);
      if (typingChatBubble2 == null) {
        break missingId;
      }

      // Fails with ClassCastException, after every child was found, if the root is not a
      // ConstraintLayout.
      return new FragmentTenPcChatBinding((ConstraintLayout) rootView, chatBubble1Bottom,
          chatBubble2Bottom, chatBubble2Top, chatBubble3Top, replyBubble1, replyBubble2, scrollView,
          skipButton, tellMeMoreButton, typingAnimation1, typingAnimation2, typingChatBubble1,
          typingChatBubble2);
    }
    // getResourceName gives the package-qualified name of the remembered id, of the form
    // package:id/entry, and throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
