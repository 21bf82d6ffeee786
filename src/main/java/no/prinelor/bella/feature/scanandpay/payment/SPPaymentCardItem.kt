/*
 * Renders the payment-method cards of the scan-and-pay payment screen with Jetpack Compose.
 * SPPaymentItemCard picks one of three card bodies by the SPPaymentItem variant. Each body is
 * passed as the content slot of SPPaymentItemCardStyled, which supplies the shared rounded,
 * shadowed, clickable frame. The onClick callback is passed unchanged from the dispatcher through
 * the body to the frame, so a tap anywhere on a card fires it. No state is held; text comes from
 * string resources, and styling comes from theme composition locals read during composition.
 */
package no.prinelor.bella.feature.scanandpay.payment

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.rema.bella.R
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography
import no.prinelor.bella.ui.compose.theme.RemaLightPalette

/**
 * Frame shared by every payment card. The 120dp height is set before the 12dp vertical padding, so
 * the visible card is 96dp tall and inset 24dp on each side. The shadow is tinted with the theme's
 * primary colour for both ambient and spot light.
 */
@Composable
fun SPPaymentItemCardStyled(
    onClick: () -> Unit,
    content: @Composable () -> Unit
) {
    // One shape is used for both the Surface and its shadow, so the shadow outline follows the
    // same 20dp corners.
    val shape = RoundedCornerShape(20.dp)
    Surface(
        shape = shape,
        modifier = Modifier
            .height(120.dp)
            .padding(horizontal = 24.dp, vertical = 12.dp)
            .shadow(
                elevation = 2.dp,
                shape = shape,
                ambientColor = LocalColors.current.primary,
                spotColor = LocalColors.current.primary
            ),
    ) {
        // The clickable Box fills the whole Surface, so the entire card responds to taps and the
        // ripple stays within the rounded clip.
        Box(
            Modifier
                .fillMaxSize()
                .clickable { onClick() },
            contentAlignment = Alignment.Center
        ) {
            content()
        }
    }
}

/**
 * Shows the instrument's logo, a title, the card's ending digits and a trailing change label. Only
 * a card scheme equal to "VISA", ignoring case, gets the Visa header and logo; any other scheme
 * value gets the Mastercard ones.
 */
@Composable
fun SPPaymentItemInstrumentCard(
    item: SPPaymentItem.Instrument,
    onClick: () -> Unit
) {
    val visa = "VISA"
    SPPaymentItemCardStyled(onClick = onClick) {
        // This picks the fallback title, which is used only when the instrument has no non-blank
        // description.
        val stringId =
            if (visa.equals(item.paymentInstrument.cardScheme, ignoreCase = true))
                R.string.sp_shopping_payment_item_instrument_visa_header
            else
                R.string.sp_shopping_payment_item_instrument_mastercard_header
        Row(
            Modifier
                .fillMaxWidth()
                .padding(20.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // This repeats the scheme test used for stringId, so the header and the logo always
            // agree; change both together.
            val isVisa = visa.equals(item.paymentInstrument.cardScheme, ignoreCase = true)
            Box(
                modifier = Modifier.size(56.dp),
                contentAlignment = Alignment.Center
            ) {
                val image = if (isVisa) {
                    R.drawable.ic_visa_logo
                } else {
                    R.drawable.ic_mastercard_circle
                }
                // The border sits on the Box that wraps the 48dp image, so the circle outline
                // matches the logo rather than the 56dp slot around it.
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier.border(
                        1.dp,
                        RemaLightPalette.greyLightest,
                        shape = CircleShape
                    ),
                ) {
                    Image(
                        painter = painterResource(image),
                        contentDescription = null,
                        modifier = Modifier.size(48.dp)
                    )
                }
            }
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives the text column all the width left over, which pushes the change
            // label to the right edge of the row.
            Column(
                Modifier
                    .wrapContentHeight()
                    .weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // A non-blank description takes precedence over the card scheme header
                val description = item.paymentInstrument.description?.takeUnless { it.isBlank() }
                Text(
                    description ?: stringResource(stringId),
                    style = LocalTypography.current.titleOnSurface
                )
                Spacer(Modifier.height(2.dp))
                // Asterisks are stripped from the masked identifier before it is inserted into the
                // string. For example, "****1234" is shown as "1234".
                Text(
                    stringResource(
                        R.string.sp_shopping_payment_card_ending_with,
                        item.paymentInstrument.identifierValue
                            .replace("*", "")
                    ),
                    fontSize = 14.sp,
                    style = LocalTypography.current.bodyShortText
                )
            }
            Spacer(Modifier.width(4.dp))
            // This label only draws text; a tap on it reaches onClick through the frame's
            // clickable Box.
            Text(
                stringResource(R.string.sp_shopping_payment_change),
                color = LocalColors.current.primary,
                fontSize = 16.sp,
                style = LocalTypography.current.titleOnSurface
            )
        }

    }
}

/**
 * Card with a centred title and subtitle, both taken from resources. It carries no instrument
 * data.
 */
@Composable
fun SPPaymentItemTransferToRegister(
    onClick: () -> Unit
) {
    SPPaymentItemCardStyled(onClick = onClick) {
        Column(
            Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                stringResource(R.string.sp_shopping_payment_transfer_to_register_title),
                style = LocalTypography.current.titleOnSurface
            )
            Spacer(Modifier.height(4.dp))
            Text(
                stringResource(R.string.sp_shopping_payment_transfer_to_register_subtitle),
                style = LocalTypography.current.bodyShortText
            )
        }

    }
}

/**
 * Uses the same layout as the instrument card (a 56dp icon slot, a 12dp gap and a weighted text
 * column), but with fixed text, a 40dp card icon and no trailing label.
 */
@Composable
fun SPPaymentItemAddCard(
    onClick: () -> Unit
) {
    SPPaymentItemCardStyled(onClick = onClick) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(20.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Box(
                modifier = Modifier.size(56.dp),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_shopping_payment_card),
                    contentDescription = null,
                    modifier = Modifier.size(40.dp)
                )
            }
            Spacer(Modifier.width(12.dp))
            Column(
                Modifier
                    .weight(1f)
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    stringResource(R.string.sp_shopping_payment_add_card),
                    style = LocalTypography.current.titleOnSurface
                )
                Spacer(Modifier.height(2.dp))
                Text(
                    stringResource(R.string.sp_shopping_payment_add_card_description),
                    fontSize = 14.sp,
                    style = LocalTypography.current.bodyShortText
                )
            }
        }

    }
}

/**
 * Entry point for one list entry. AddPaymentMethod and TransferToRegister are matched by equality
 * as single values. Instrument is matched by type because it carries the payment instrument that
 * its card reads.
 */
@Composable
fun SPPaymentItemCard(
    item: SPPaymentItem,
    onClick: () -> Unit,
) {
    when (item) {
        SPPaymentItem.AddPaymentMethod -> SPPaymentItemAddCard(onClick)
        is SPPaymentItem.Instrument -> SPPaymentItemInstrumentCard(item, onClick)
        SPPaymentItem.TransferToRegister -> SPPaymentItemTransferToRegister(onClick)
    }
}
