/*
 * Shows a message from the fragment arguments in a bottom sheet: an optional header, the body
 * text, a single action button and an optional remote image. It also logs analytics events when
 * the sheet is shown and when it is dismissed. onCreateView only inflates the layout.
 * onViewCreated then binds every view from msg, so msg must be set before the sheet is shown.
 */
package no.prinelor.bella.ui.view.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.squareup.picasso.Picasso

import no.rema.bella.R
import no.prinelor.bella.databinding.DialogMessageBinding
import no.prinelor.bella.service.TakeoverMessage
import no.prinelor.bella.service.firebase.FirebaseAnalyticsService
import no.prinelor.bella.tools.delegates.fragmentArgs
import no.prinelor.bella.tools.delegates.viewBinding

class TakeoverMessageBottomSheet : BottomSheetDialogFragment() {

    private val binding by viewBinding(DialogMessageBinding::bind)

    var msg by fragmentArgs<TakeoverMessage>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_message, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        FirebaseAnalyticsService.logFirebaseEvent("bottom_sheet_dismissed", null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.textViewMessageDialogHeader.apply {
            // A blank title such as "  " hides the header entirely instead of showing an empty
            // line.
            isVisible = msg.title.isNotBlank()
            text = msg.title
        }
        binding.textViewMessageDialogTitle.apply {
            text = msg.body
        }
        // The support button from the shared layout is always hidden in this sheet.
        binding.buttonContactSupport.isGone = true

        // ifEmpty only replaces an empty string, so a title of "  " is kept and shown as blank
        // text rather than falling back to the OK label.
        val buttonTitle = msg.buttonTitle.ifEmpty { getString(R.string.action_ok) }
        binding.buttonAction.apply {
            text = buttonTitle
            setOnClickListener {
                // Dismissing here runs onDismiss, which logs the dismissed event.
                dismiss()
            }
        }

        // The image area stays collapsed unless there is a non-blank URL.
        val showImage = msg.imageUrl.isNotBlank()
        binding.layoutImage.apply {
            isGone = !showImage
            if (showImage) {
                // Reassigning layoutParams after changing them makes the view pick up the new
                // height.
                val layoutParams = this.layoutParams
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                this.layoutParams = layoutParams
                binding.imageMessage.apply {
                    val imageLayoutParams = this.layoutParams
                    imageLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    this.layoutParams = imageLayoutParams
                    scaleType = ImageView.ScaleType.CENTER
                    adjustViewBounds = true
                    // The same placeholder drawable covers both the loading state and a failed
                    // load.
                    Picasso.get()
                            .load(msg.imageUrl)
                            .placeholder(R.drawable.ic_placeholder_promotions)
                            .error(R.drawable.ic_placeholder_promotions)
                            .into(this, null)
                }
            }
        }
        // Logged on every onViewCreated, so recreating the view logs the event again.
        FirebaseAnalyticsService.logFirebaseEvent("bottom_sheet_shown", null)
    }

    companion object
}
