/*
 * Runs a short onboarding chat in a dialog, where each incoming message first shows a Lottie
 * typing animation and then swaps to its text. chatStageNr is the state shared by the tap handler:
 * the first tap of the main button reveals the reply and the second message. The second tap
 * reveals the third message, hides skip and rewires the button to open the payment-method sheet
 * and dismiss. Skip sends an empty result under its own key, logs an event and dismisses. Every
 * dismissal also sends result code 7891 from onDismiss.
 */
package no.prinelor.bella.feature.home.onboarding

import android.animation.Animator
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope

import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding4.view.clicks

import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit.MILLISECONDS
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import no.rema.bella.R
import no.prinelor.bella.data.local.CommonPreference
import no.prinelor.bella.databinding.FragmentTenPcChatBinding
import no.prinelor.bella.feature.payment.method.AddPaymentMethodBottomSheet
import no.prinelor.bella.service.firebase.FirebaseAnalyticsService
import no.prinelor.bella.tools.extensions.setFragmentResultCode
import no.prinelor.bella.tools.extensions.show
import org.koin.android.ext.android.inject

class TenPcChatFragment : DialogFragment() {
    /**
     * Number of handled taps on the main button: 0 on open, 1 and 2 select the stages, and any
     * higher value matches no branch.
     */
    var chatStageNr = 0

    lateinit var binding: FragmentTenPcChatBinding

    private val commonPreference: CommonPreference by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_ten_pc_chat, container, false).also {
            binding = FragmentTenPcChatBinding.bind(it)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs on every dismissal, so after skip or go-forward this code is sent as well as
        // anything those paths set.
        setFragmentResultCode(7891, this)
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.tellMeMoreButton
            .clicks()
            .throttleFirst(500, MILLISECONDS, Schedulers.computation())
            .subscribe {
            chatStageNr++

            when (chatStageNr) {
                1 -> {
                    binding.replyBubble1.isVisible = true
                    binding.chatBubble2Top.isVisible = true
                    // With repeatCount 2 the typing loop plays its first pass plus two repeats
                    // before onAnimationEnd swaps in the second message.
                    startTypingAnimation(2, binding.typingChatBubble2, binding.chatBubble2Bottom, binding.typingAnimation2)
                    scrollToBottom()
                }

                2 -> {
                    binding.replyBubble2.isVisible = true
                    binding.chatBubble3Top.isVisible = true

                    binding.tellMeMoreButton.apply {
                        text = getString(R.string.go_forward_button)
                        // Replaces the listener installed by clicks(), so later taps navigate and
                        // no longer reach the stage counter. The chat is shown beside the
                        // dashboard, with no nav host, so the next sheet is shown the same way.
                        setOnClickListener {
                            // Read before the coroutine suspends on the preference, so the sheet
                            // is shown with the manager that was current at tap time.
                            val sheetManager = parentFragmentManager
                            lifecycleScope.launch {
                                AddPaymentMethodBottomSheet().apply {
                                    // Waits for the first emitted value; a null value counts as
                                    // not activated.
                                    vippsIKasseActivated = commonPreference.isVippsIKasseActivated().first() ?: false
                                }.show(sheetManager)
                                // Called only after show(), so the sheet is already requested when
                                // this dialog closes and onDismiss sends its code.
                                dismiss()
                            }
                        }
                    }

                    binding.skipButton.isVisible = false

                    scrollToBottom()
                }
            }
        }

        binding.skipButton.setOnClickListener {
            // The bundle is empty; listeners learn of the skip from the key alone.
            setFragmentResult("FRAGMENT_DISMISSED_REQUEST_KEY", bundleOf())
            FirebaseAnalyticsService.logFirebaseEvent("ten_pc_chat_skip_intro_clicked", null)
            dismiss()
        }

        // Stage 0 runs on open: repeatCount 1 gives two passes of the typing loop before the first
        // message shows.
        startTypingAnimation(1, binding.typingChatBubble1, binding.chatBubble1Bottom, binding.typingAnimation1)
    }

    fun scrollToBottom() {
        // The 100 ms delay gives bubbles made visible in the same pass time to be laid out, so
        // fullScroll reaches the new bottom.
        Handler(Looper.getMainLooper()).postDelayed(
            Runnable { binding.scrollView.fullScroll(ScrollView.FOCUS_DOWN) },
            100
        )
    }

    fun startTypingAnimation(
        repeatCount: Int,
        typingBubble: ConstraintLayout,
        chatBubble: ConstraintLayout,
        typingAnimationLottieView: LottieAnimationView
    ) {
        typingBubble.isVisible = true
        // isInvisible keeps the hidden message's space in the layout, unlike making it gone.
        chatBubble.isInvisible = true

        typingAnimationLottieView.apply {
            setAnimation(R.raw.typing_animation)
            playAnimation()
            this@apply.repeatCount = repeatCount
        }.addAnimatorListener(object : LottieAnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                typingBubble.isInvisible = true
                chatBubble.isVisible = true
                scrollToBottom()
            }
        })

    }

    companion object {
        const val TAG = "TenPcChatFragment"
    }
}
