/*
 * Shows a confirmation dialog whose Compose content is a title, a description and a right-aligned
 * pair of buttons. Each button writes an Activity result code back to the caller through
 * setFragmentResultCode and then dismisses the dialog. RESULT_CANCELED means keep things as they
 * are, and RESULT_OK means go ahead with the destructive action. Back press and outside taps are
 * turned off once the view exists, so the buttons are the intended way to leave.
 */
package no.prinelor.bella.feature.scanandpay.dialogs

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import no.rema.bella.R
import no.prinelor.bella.tools.extensions.setFragmentResultCode
import no.prinelor.bella.ui.compose.bridging.ComposeDialogFragment
import no.prinelor.bella.ui.compose.component.RemaSmallButtonText
import no.prinelor.bella.ui.compose.component.RemaSmallButtonTextDestructive
import no.prinelor.bella.ui.compose.theme.LocalTypography

class SPShoppingEnsureCancelTripDialog : ComposeDialogFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With cancelling disabled, back press and outside taps do not close the dialog, so the
        // caller gets its answer from one of the two buttons.
        isCancelable = false
    }

    @Composable
    override fun setContent() {
        Column(modifier = Modifier.padding(all = 24.dp), horizontalAlignment = Alignment.CenterHorizontally) {

            Text(
                text = stringResource(R.string.sp_shopping_bucket_clear_modal_title),
                style = LocalTypography.current.titlePrimaryDark
            )
            Spacer(modifier = Modifier.height(12.dp))
            Text(text = stringResource(R.string.sp_shopping_bucket_clear_modal_description))
            Spacer(modifier = Modifier.height(12.dp))
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // This weighted spacer takes all the leftover width and pushes both buttons to the
                // end edge, even though the row uses Arrangement.Start.
                Spacer(modifier = Modifier.weight(1f))
                RemaSmallButtonText(
                    stringResource(id = R.string.cancel),
                    onClick = {
                        setFragmentResultCode(Activity.RESULT_CANCELED)
                        dismiss()
                    }
                )
                Spacer(modifier = Modifier.width(24.dp))
                RemaSmallButtonTextDestructive(
                    stringResource(id = R.string.delete),
                    onClick = {
                        setFragmentResultCode(Activity.RESULT_OK)
                        dismiss()
                    }
                )
            }
        }
    }

    companion object {
        /**
         * The simple class name, usable as the fragment tag when showing or looking up this
         * dialog.
         */
        val TAG: String = SPShoppingEnsureCancelTripDialog::class.java.simpleName
    }
}
