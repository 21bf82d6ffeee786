/*
 * Shows a bottom sheet that asks which kind of card the user wants to add and reports the choice
 * to the hosting screen. A close button sits at the top, a scrollable illustration with a title
 * and text fills the middle, and two choice buttons stay fixed at the bottom. Either choice button
 * passes an AddPaymentMethod up through addPaymentMethod to the fragment, which sets a result code
 * and then dismisses. The close button only dismisses the sheet.
 */
package no.prinelor.bella.feature.payment.method.card.add.credit

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import no.rema.bella.R
import no.prinelor.bella.feature.payment.method.AddPaymentMethod
import no.prinelor.bella.tools.extensions.setFragmentResultCode
import no.prinelor.bella.ui.compose.bridging.ComposeBottomSheetDialogFragment
import no.prinelor.bella.ui.compose.component.Padding
import no.prinelor.bella.ui.compose.component.RemaButton
import no.prinelor.bella.ui.compose.component.RemaCtxTextButton
import no.prinelor.bella.ui.compose.component.RemaOutlinedButton
import no.prinelor.bella.ui.compose.component.VerticalSpacer
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography

/**
 * Shows two stacked choices, with a 24dp gap between them. The filled primary button reports
 * CREDIT and the outlined button reports DEBIT. The caller supplies outer spacing through
 * modifier.
 */
@Composable
fun Buttons(
    modifier: Modifier = Modifier,
    addPaymentMethod: (AddPaymentMethod) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        RemaButton(
            text = stringResource(R.string.add_credit_card_dialog_not_bank_axept_button_text),
            onClick = { addPaymentMethod(AddPaymentMethod.CREDIT) }
        )

        VerticalSpacer(24.dp)

        RemaOutlinedButton(
            text = stringResource(R.string.add_credit_card_dialog_bank_axept_button_text),
            onClick = { addPaymentMethod(AddPaymentMethod.DEBIT) }
        )
    }
}

/**
 * Fills the whole sheet with three parts stacked top to bottom: the close button, the content area
 * that takes up the leftover space, and the buttons.
 */
@Composable
fun EnsureBankNoAxeptDialogContent(
    addPaymentMethod: (AddPaymentMethod) -> Unit,
    dismiss: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(LocalColors.current.backgroundTertiary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Because the column uses Alignment.Start, the close button sits at the top-left. It calls
        // only dismiss, so this code sets no result code when the sheet is closed this way.
        Padding(8.dp) {
            RemaCtxTextButton(
                text = stringResource(R.string.close),
                onClick = dismiss
            )
        }

        // weight(1f) gives this column all the height the close button and the buttons leave free.
        // That keeps the buttons at the bottom, and verticalScroll lets long text scroll on short
        // screens instead of pushing the buttons off. The padding comes after verticalScroll, so
        // it scrolls together with the content.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // contentDescription is null, so accessibility services treat the illustration as
            // decoration.
            Image(
                painter = painterResource(id = R.drawable.ill_add_credit_card),
                contentDescription = null
            )

            VerticalSpacer(32.dp)

            // The explicit 24.sp takes precedence over any font size set in the title style.
            Text(
                text = stringResource(R.string.add_credit_card_dialog_title),
                fontSize = 24.sp,
                textAlign = TextAlign.Center,
                style = LocalTypography.current.title
            )

            VerticalSpacer(32.dp)

            Text(
                text = stringResource(R.string.add_credit_card_dialog_text),
                textAlign = TextAlign.Center,
                style = LocalTypography.current.bodyLongText
            )
        }

        // Buttons stay below the scrollable content
        Buttons(
            modifier = Modifier.padding(24.dp),
            addPaymentMethod = addPaymentMethod
        )
    }
}

/**
 * Asks whether the card to add is a BankAxept card. The answer is reported to the host as the
 * AddPaymentMethod ordinal under TAG: CREDIT goes on to the card-registration page, DEBIT to the
 * Vipps account flow.
 */
class EnsureNoBankAxeptBottomSheet : ComposeBottomSheetDialogFragment() {

    @Composable
    override fun setContent() {
        // The result code is the enum ordinal, so reordering the AddPaymentMethod constants
        // changes the codes the host receives. The result is set before dismiss() is called.
        EnsureBankNoAxeptDialogContent(
            addPaymentMethod = { method ->
                setFragmentResultCode(method.ordinal, this)
                dismiss()
            },
            dismiss = { dismiss() },
        )
    }

    companion object {
        /**
         * A compile-time constant equal to the class's simple name.
         */
        const val TAG = "EnsureNoBankAxeptBottomSheet"
    }
}
