/*
 * Shows a bottom sheet that invites the user to add a payment method and reports the choice back
 * to the caller. The fragment hosts a composable screen and passes it two callbacks. Confirming
 * sets an OK fragment result code and then dismisses the sheet. Closing or declining only
 * dismisses it, so no OK result is recorded. The screen stacks a close action, a scrollable
 * centred block of illustration, title, body text and read-more link, and a pair of buttons pinned
 * below.
 */
package no.prinelor.bella.feature.payment.method.vippsikasse

import android.app.Activity
import androidx.compose.runtime.Composable
import no.prinelor.bella.tools.extensions.setFragmentResultCode
import no.prinelor.bella.ui.compose.bridging.ComposeBottomSheetDialogFragment
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.Image
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.prinelor.bella.ui.compose.component.Padding
import no.prinelor.bella.ui.compose.component.RemaButton
import no.prinelor.bella.ui.compose.component.RemaOutlinedButton
import no.prinelor.bella.ui.compose.component.RemaSmallButtonText
import no.prinelor.bella.ui.compose.component.RemaTextButton
import no.prinelor.bella.ui.compose.component.VerticalSpacer
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography
import no.prinelor.bella.tools.extensions.openLink
import no.rema.bella.R

class AddVippsIKasseBottomSheet : ComposeBottomSheetDialogFragment() {

    @Composable
    override fun setContent() {
        // The result code is set before dismiss(), so the OK outcome is recorded before the sheet
        // closes. The close action and the negative button share the plain dismiss path.
        AddVippsIKasseContent(
            addVippsIKasse = {
                setFragmentResultCode(Activity.RESULT_OK, this)
                dismiss()
            },
            dismiss = { dismiss() },
        )
    }

    companion object {}
}

/**
 * Puts the confirm button above the outlined decline button, with 24 dp between them. The caller's
 * modifier supplies the horizontal padding.
 */
@Composable
fun Buttons(
    modifier: Modifier = Modifier,
    addVippsIKasse: () -> Unit,
    dismiss: () -> Unit,
) {
    Column(modifier = modifier) {
        RemaButton(stringResource(R.string.add_vipps_i_kasse_dialog_positive_button), addVippsIKasse)
        VerticalSpacer(24.dp)
        RemaOutlinedButton(stringResource(R.string.add_vipps_i_kasse_dialog_negative_button), dismiss)
    }
}

@Composable
private fun AddVippsIKasseContent(
    addVippsIKasse: () -> Unit,
    dismiss: () -> Unit,
) {
    // The context is read here during composition because openLink runs later inside a click
    // lambda, where LocalContext.current cannot be read.
    val context = LocalContext.current
    Column(modifier = Modifier
        .fillMaxSize()
        .background(LocalColors.current.surface.primary, RectangleShape)
        .padding(bottom = 24.dp)) {
        Padding(8.dp) {
            RemaSmallButtonText(stringResource(R.string.close), dismiss)
        }
        // weight(1f) gives this column all the height left after the close action and the buttons,
        // which keeps the buttons at the bottom. verticalScroll lets long text scroll inside that
        // space rather than push the buttons off screen. Content that fits is centred.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(1f)
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // A null contentDescription marks the illustration as decorative, so accessibility
            // services skip it.
            Image(painter = painterResource(id = R.drawable.ill_vipps_ae_heart), contentDescription = null)
            VerticalSpacer(32.dp)
            // The explicit 24.sp font size overrides whatever size the title style carries.
            Text(
                text = stringResource(R.string.add_vipps_i_kasse_dialog_title),
                fontSize = 24.sp,
                textAlign = TextAlign.Center,
                style = LocalTypography.current.title
            )
            VerticalSpacer(32.dp)
            Text(
                text = stringResource(R.string.add_vipps_i_kasse_dialog_text),
                textAlign = TextAlign.Center,
                style = LocalTypography.current.bodyLongText
            )
            VerticalSpacer(24.dp)
            // Opens an external page through the context captured above. The underline makes the
            // text read as a link.
            RemaTextButton(
                stringResource(R.string.add_vipps_i_kasse_dialog_read_more),
                { context.openLink("https://www.store.example/ae/slik-fungerer-det/betalingsmetoder/#vipps\u00bb") },
                TextDecoration.Underline
            )
        }
        Buttons(
            modifier = Modifier.padding(horizontal = 24.dp),
            addVippsIKasse = addVippsIKasse,
            dismiss = dismiss
        )
    }
}
