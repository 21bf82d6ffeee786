/*
 * Shows a bottom sheet built from the trip-inactive strings, with the store's name placed into its
 * message. The store comes in through a fragment argument. The continue button only closes the
 * sheet. The discontinue button first sets a RESULT_OK fragment result code and then closes, so
 * the caller can tell the two choices apart by whether that code arrives.
 */
package no.prinelor.bella.feature.scanandpay.bottomSheets

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import no.rema.bella.R
import no.prinelor.bella.data.model.PublicStore
import no.prinelor.bella.tools.delegates.fragmentArgs
import no.prinelor.bella.tools.extensions.setFragmentResultCode
import no.prinelor.bella.ui.compose.bridging.ComposeBottomSheetDialogFragment
import no.prinelor.bella.ui.compose.component.RemaButton
import no.prinelor.bella.ui.compose.component.RemaOutlinedButton
import no.prinelor.bella.ui.compose.theme.LocalTypography

class SPTripInactiveBottomSheet : ComposeBottomSheetDialogFragment() {

    /**
     * Read by setContent to fill the message text, so it has to be set before the sheet's content
     * is composed.
     */
    var store by fragmentArgs<PublicStore>()

    @Composable
    override fun setContent() {

        Column(
            modifier = Modifier.padding(
                start = 24.dp,
                top = 48.dp,
                end = 24.dp,
                bottom = 72.dp,
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            Text(
                text = stringResource(id = R.string.sp_trip_inactive_title),
                style = LocalTypography.current.material.h4,
            )

            Spacer(Modifier.height(16.dp))

            // store.name fills the format argument of the message string, and the text is centered
            // to match the column's horizontal alignment.
            Text(
                text = stringResource(id = R.string.sp_trip_inactive_msg, store.name),
                textAlign = TextAlign.Center,
            )

            Spacer(Modifier.height(56.dp))

            // Only dismisses, without setting any result code, unlike the outlined button below.
            RemaButton(
                stringResource(id = R.string.sp_trip_inactive_button_continue),
                onClick = { dismiss() },
            )

            Spacer(Modifier.height(16.dp))

            // The result code is set before dismiss() so it is already recorded when the sheet
            // closes.
            RemaOutlinedButton(
                stringResource(id = R.string.sp_trip_inactive_button_discontinue),
                onClick = {
                    setFragmentResultCode(Activity.RESULT_OK)
                    dismiss()
                },
            )
        }
    }

    companion object
}
