/*
 * Asks the user, before a debit card is added, whether they have Vipps. A stateless composable
 * draws a close action, a scrolling illustration with text, and two buttons that report true or
 * false to a single callback. The fragment supplies that callback. It combines the answer with a
 * package-manager check and logs an analytics event. It then either sets an OK fragment result or
 * shows a message sheet, and dismisses itself in both cases. Closing the sheet logs its own event
 * and dismisses without setting a result.
 */
package no.prinelor.bella.feature.payment.method.card.add.debit

import android.app.Activity
import android.content.pm.PackageManager
import androidx.compose.runtime.Composable
import no.rema.bella.R
import no.prinelor.bella.service.firebase.FirebaseAnalyticsService
import no.prinelor.bella.tools.extensions.replace
import no.prinelor.bella.tools.extensions.setFragmentResultCode
import no.prinelor.bella.ui.compose.bridging.ComposeBottomSheetDialogFragment
import no.prinelor.bella.ui.compose.bridging.modal.MsgBottomSheet
import org.koin.android.ext.android.inject
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.prinelor.bella.ui.compose.component.Padding
import no.prinelor.bella.ui.compose.component.RemaButton
import no.prinelor.bella.ui.compose.component.RemaOutlinedButton
import no.prinelor.bella.ui.compose.component.RemaSmallButtonText
import no.prinelor.bella.ui.compose.component.VerticalSpacer
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography

class EnsureBankAxeptBottomSheet : ComposeBottomSheetDialogFragment() {

    @Composable
    override fun setContent() {
        EnsureBankAxeptBottomSheetContent(
            onVippsAvailabilityConfirmed = { isVippsEnabled ->
                // Vipps counts as available only if its package is installed
                val context = vippsCommunicationUseCase.context
                val isVippsInstalled = runCatching {
                    context.packageManager.getPackageInfo(
                        context.getString(R.string.vipps_package_name),
                        PackageManager.GET_ACTIVITIES
                    )
                }.isSuccess
                if (isVippsEnabled && isVippsInstalled) {
                    FirebaseAnalyticsService.logFirebaseEvent("add_debit_go_to_vipps", null)
                    setFragmentResultCode(Activity.RESULT_OK)
                } else {
                    FirebaseAnalyticsService.logFirebaseEvent("add_debit_no_vipps", null)
                    // The message sheet is built from this fragment's strings and handed to the
                    // parent fragment manager, because this sheet dismisses itself right after.
                    MsgBottomSheet.newInstance(
                        getString(R.string.no_vipps_bottomsheet_title),
                        getString(R.string.no_vipps_bottomsheet_text),
                        MsgBottomSheet.Button(getString(R.string.no_vipps_bottomsheet_positive_button))
                    ).replace(parentFragmentManager)
                }
                dismiss()
            },
            dismiss = {
                FirebaseAnalyticsService.logFirebaseEvent("add_debit_closed", null)
                dismiss()
            }

        )
    }

    /**
     * Koin's inject() resolves lazily on first access. That first access happens inside the click
     * callback, after the fragment is attached. Only its context is read here.
     */
    private val vippsCommunicationUseCase: VippsCommunicationUseCase by inject()

    companion object {
        const val TAG = "EnsureBankAxeptBottomSheet"
    }
}

@Composable
fun EnsureBankAxeptBottomSheetContent(
    onVippsAvailabilityConfirmed: (Boolean) -> Unit,
    dismiss: () -> Unit
) {
    Column(
        Modifier
            .fillMaxSize()
            .background(LocalColors.current.material.surface, RectangleShape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Padding(8.dp) {
            // The close action calls the dismiss lambda directly and does not go through the
            // availability callback.
            RemaSmallButtonText(stringResource(R.string.close), dismiss)
        }

        // weight(1f) lets this column take the space left between the close action and the
        // buttons. This keeps the buttons at the bottom, and the middle scrolls when the text is
        // taller than that space.
        Column(
            Modifier.weight(1f).fillMaxWidth(1f).verticalScroll(rememberScrollState()).padding(all = 24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(painter = painterResource(R.drawable.ill_add_debit_card), contentDescription = null)
            VerticalSpacer(32.dp)
            Text(
                stringResource(R.string.add_debit_card_dialog_title),
                fontSize = 24.sp,
                textAlign = TextAlign.Center,
                style = LocalTypography.current.title,
            )
            VerticalSpacer(32.dp)
            Text(
                text = stringResource(R.string.add_debit_card_dialog_text),
                textAlign = TextAlign.Center,
                style = LocalTypography.current.bodyLongText,
            )
        }
        // Buttons receives only the availability callback, since closing is handled at the top.
        Buttons(
            Modifier.padding(all = 24.dp),
            onVippsAvailabilityConfirmed = onVippsAvailabilityConfirmed
        )
    }
}

@Composable
fun Buttons(modifier: Modifier = Modifier, onVippsAvailabilityConfirmed: (Boolean) -> Unit) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The filled button reports true and the outlined one below reports false. Neither
        // dismisses the sheet itself; the callback decides what happens.
        RemaButton(
            onClick = { onVippsAvailabilityConfirmed(true) },
            content = { Text(stringResource(R.string.add_debit_card_dialog_have_vipps_button)) }
        )
        VerticalSpacer(24.dp)
        val text = stringResource(R.string.add_debit_card_dialog_dont_have_vipps_button)
        RemaOutlinedButton(text, onClick = { onVippsAvailabilityConfirmed(false) })
    }
}
