/*
 * A non-cancelable dialog that shows only a small round card with a spinning progress indicator,
 * blocking input while work runs. ObserveBlockingCollector finds it by TAG, both to avoid showing
 * two and to dismiss it.
 */
package no.prinelor.bella.ui.view.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import no.prinelor.bella.ui.compose.bridging.setThemedContent
import no.prinelor.bella.ui.compose.theme.LocalColors

/**
 * The empty constructor lets the fragment manager recreate the dialog after a configuration
 * change.
 */
class BlockingProgressDialog() : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = setThemedContent {
        // Without cancel, back presses and outside taps cannot close it; only an explicit dismiss
        // does.
        dialog?.setCancelable(false)
        // A transparent window background and zero dim leave the screen behind unchanged, so only
        // the card is visible.
        dialog?.window?.setBackgroundDrawable(
            ColorDrawable(ContextCompat.getColor(requireContext(), android.R.color.transparent))
        )
        dialog?.window?.setDimAmount(0.0f)

        // A 36 dp corner radius on a 72 dp square card makes it a circle.
        Card(
            shape = RoundedCornerShape(36.dp),
            elevation = 4.dp,
            modifier = Modifier
                .padding(8.dp)
                .size(72.dp)
        ) {
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .background(LocalColors.current.backgroundSurface, RectangleShape),
            ) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(48.dp)
                        .align(Alignment.Center)
                )
            }
        }
    }

    companion object {
        const val TAG = "BlockingProgressDialog"
    }
}
