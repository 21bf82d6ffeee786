/*
 * Renders a full-screen details view for a saved card's account: a description, an account-number
 * label, a row with an optional bank logo and the masked account number, and a destructive delete
 * button pinned to the bottom. The composable holds no state of its own; the caller supplies the
 * card, the deleting flag and the delete callback, and the button only reports clicks back up
 * through that callback.
 */
package no.prinelor.bella.feature.payment.method.card.details

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.rema.bella.R
import no.prinelor.bella.data.model.Card
import no.prinelor.bella.tools.Utils
import no.prinelor.bella.tools.extensions.getBankLogoDrawableRes
import no.prinelor.bella.ui.compose.component.HorizontalSpacer
import no.prinelor.bella.ui.compose.component.RemaOutlinedButtonDestructive
import no.prinelor.bella.ui.compose.component.VerticalSpacer
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography

@Composable
fun CreditCardDetails(
    card: Card,
    isDeleting: Boolean,
    deleteCard: () -> Unit,
) {
    val context = LocalContext.current
    // One gap value is shared by the label-to-row spacing and the logo-to-number spacing, so
    // changing it moves both.
    val space = 8.dp
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(LocalColors.current.backgroundSurface, RectangleShape)
            .padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = R.string.account_details_decription),
            style = LocalTypography.current.bodyLongText,
            textAlign = TextAlign.Start
        )

        VerticalSpacer(height = 48.dp)

        Text(
            text = stringResource(id = R.string.account_details_number),
            fontSize = 16.sp,
        )
        VerticalSpacer(height = space)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The logo lookup uses the bank's BIC; when the bank, the BIC or the lookup result is
            // null, neither the image nor its spacer is drawn, so the number starts at the row's
            // left edge instead of leaving an empty gap.
            context.getBankLogoDrawableRes(card.bank?.bic)?.toInt()?.let {
                Image(
                    painter = painterResource(id = it),
                    contentDescription = null
                )
                HorizontalSpacer(
                    width = space
                )
            }
            Text(
                text = Utils.maskNumber(card.accountNo ?: "", "XXXX XX #####")
            )
        }
        // The weighted spacer takes all leftover height, which pushes the button to the bottom;
        // this only works because the column fills the whole screen.
        Spacer(modifier = Modifier.weight(1f))
        // The button shows its busy state from the caller's deleting flag, so the caller must
        // reset that flag for the button to recover.
        RemaOutlinedButtonDestructive(
            stringResource(R.string.button_delete_account),
            onClick = deleteCard,
            isBusy = isDeleting,
        )
    }
}
