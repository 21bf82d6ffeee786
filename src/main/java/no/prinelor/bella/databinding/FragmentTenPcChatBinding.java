package no.prinelor.bella.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Every bubble, typing animation and button of the chat screen is a separate required field, so
 * nothing is looked up by id afterwards.
 */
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

  /**
   * Thirteen children follow the root. Eight are ConstraintLayouts and two are
   * LottieAnimationViews, so only the argument order keeps bubble and typing views apart. There is
   * no chatBubble1Top or chatBubble3Bottom, so code must not assume every bubble has both halves.
   */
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
}
