/*
 * Renders the rows of a payment-method bottom sheet as Compose cards. SPPaymentBottomSheetCardItem
 * picks one of three row composables by the SPPaymentItem variant, and each row is wrapped in
 * SPPaymentBottomSheetItemCardStyled, which draws a fixed-height, rounded, clickable surface with
 * a 2dp primary border when the row is chosen. The add-card row keeps an Aera SDK instance and a
 * remembered flag that a lifecycle-keyed effect recomputes. That flag decides whether a tap starts
 * SDK initialization or opens SPWalletActivity, and whether a verification chip is shown. The
 * caller's onClick runs after the row's own action in the add-card row, and runs directly in the
 * other rows.
 */
package no.prinelor.bella.feature.scanandpay.payment

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.RadioButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import id.aera.sdk.AeraSdk
import id.aera.sdk.core.SdkImplementation
import no.rema.bella.R
import no.prinelor.bella.feature.scanandpay.aera.checkDeviceIncompatibility
import no.prinelor.bella.feature.scanandpay.aera.startInitialization
import no.prinelor.bella.feature.scanandpay.aera.wallet.SPWalletActivity
import no.prinelor.bella.tools.extensions.requireActivity
import no.prinelor.bella.ui.compose.bridging.collectAsState
import no.prinelor.bella.ui.compose.component.HorizontalSpacer
import no.prinelor.bella.ui.compose.component.VerticalSpacer
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography
import no.prinelor.bella.ui.compose.theme.RemaLightPalette

/**
 * Pill-shaped label shown under the add-card title while Aera still needs initializing.
 * RoundedCornerShape(50) means 50 percent corners, so on the 28dp height the radius is 14dp and
 * both ends are fully round. The start padding is smaller than the end padding so the 24dp padlock
 * sits close to the left curve.
 */
@Composable
fun SPAeraVerificationRequiredChip() {
    Box(
        modifier = Modifier
            .height(28.dp)
            .wrapContentWidth()
            .background(
                color = LocalColors.current.surface.neutral1,
                shape = RoundedCornerShape(50)
            )
            .padding(start = 2.dp, end = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_padlock_locked),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
            HorizontalSpacer(4.dp)
            Text(
                text = stringResource(R.string.sp_shopping_payment_item_add_payment_card_verification_label),
                fontSize = 14.sp
            )
        }
    }
}

/**
 * Maps each SPPaymentItem variant to its row. The chosen flag is ignored for AddPaymentMethod,
 * because that row is an action and not a selectable method, so it is always drawn without a
 * border.
 */
@Composable
internal fun SPPaymentBottomSheetCardItem(
    item: SPPaymentItem,
    chosen: Boolean,
    onClick: () -> Unit
) {
    when (item) {
        SPPaymentItem.AddPaymentMethod -> {
            SPPaymentBottomSheetItemAddCard(onClick)
        }

        is SPPaymentItem.Instrument -> {
            SPPaymentBottomSheetItemInstrumentCard(chosen, item, onClick)
        }

        SPPaymentItem.TransferToRegister -> {
            SPPaymentBottomSheetItemTransferToRegister(chosen, onClick)
        }
    }
}

@Composable
fun SPPaymentBottomSheetItemAddCard(onClick: () -> Unit) {
    val context = LocalContext.current
    // Remembered so recomposition reuses one SdkImplementation built from the hosting activity,
    // instead of creating a new SDK object on every frame.
    val sdk: AeraSdk = remember { SdkImplementation(context.requireActivity()) }

    // Starts as false, so until the effect below finishes the chip is hidden and a tap opens the
    // wallet screen.
    val shouldInitializeAeraFirst = remember { mutableStateOf(false) }

    // The lifecycle is collected as state so that it can key the effect. Each lifecycle change,
    // such as coming back from the initialization flow, re-runs the check and can clear the flag
    // once the SDK reports itself initialized.
    val lifecycle = LocalLifecycleOwner.current.lifecycle.collectAsState()

    /**
     * Decides whether Aera has to be initialized first, based on the device compatibility check
     */
    LaunchedEffect(lifecycle.value) {
        // An SDK that is already initialized never needs the initialization flow, so the
        // incompatibility check is skipped.
        if (sdk.isInitialized()) {
            shouldInitializeAeraFirst.value = false
        } else {
            val response = sdk.checkDeviceIncompatibility()
            // The flag becomes true only for a null check result. Any non-null result leaves it
            // false, so no chip is shown and a tap goes straight to SPWalletActivity.
            shouldInitializeAeraFirst.value = response == null
        }
    }

    // The flag is read at tap time, not at composition, so a tap always follows the latest check
    // result. The outer onClick runs after either launch, so the caller can, for example, close
    // the sheet.
    SPPaymentBottomSheetItemCardStyled(
        onClick = {
            if (shouldInitializeAeraFirst.value) {
                val activity = context.requireActivity()
                activity.startInitialization(sdk)
            } else {
                context.requireActivity().startActivity(SPWalletActivity.newIntent(context))
            }
            onClick.invoke()
        },
        border = false
    ) {
        Row(
            modifier = Modifier
                .padding(start = 12.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ill_sp_payment_add_card),
                contentDescription = stringResource(R.string.ill_sp_payment_addded_image_content_descr),

                modifier = Modifier
                    .width(48.dp)
                    .padding(start = 2.dp)
            )
            Spacer(Modifier.width(12.dp))
            Column(
                modifier = Modifier
                    .wrapContentHeight()
                    .weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.sp_shopping_payment_item_add_payment_card),
                    style = LocalTypography.current.titleOnSurface
                )
                // The chip is added below the title only while initialization is pending, so the
                // column grows by 4dp plus the chip height.
                if (shouldInitializeAeraFirst.value) {
                    VerticalSpacer(4.dp)
                    SPAeraVerificationRequiredChip()
                }
            }
            // The trailing arrow marks this row as navigation, where the selectable rows show a
            // radio button instead.
            Icon(
                painter = painterResource(id = R.drawable.ic_blue_arrow),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .padding(end = 4.dp),
                tint = LocalColors.current.text.actionDefault
            )
        }
    }
}

/**
 * Shared card frame for every row. The border flag controls only the stroke; layout, shape and
 * click handling are the same for all rows.
 */
@Composable
fun SPPaymentBottomSheetItemCardStyled(
    onClick: () -> Unit,
    border: Boolean,
    content: @Composable () -> Unit
) {
    // An unchosen card still gets a BorderStroke, but with zero width and a transparent colour, so
    // one Surface call serves both states.
    val borderThickness = if (border) 2.dp else 0.dp
    val borderColor = if (border) {
        LocalColors.current.primary
    } else {
        Color.Transparent
    }

    // The 120dp height includes the 16dp horizontal and 12dp vertical padding, so the visible card
    // is 96dp tall, with margins between stacked rows.
    Surface(
        modifier = Modifier
            .height(120.dp)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        shape = RoundedCornerShape(20.dp),
        border = BorderStroke(
            width = borderThickness,
            color = borderColor
        )
    ) {
        // Click handling sits on the inner Box, inside the shaped surface. The ripple therefore
        // fills the rounded card, and taps in the padding margins do nothing.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable { onClick() },
            contentAlignment = Alignment.Center,
        ) {
            content.invoke()
        }
    }
}

@Composable
fun SPPaymentBottomSheetItemInstrumentCard(
    chosen: Boolean,
    item: SPPaymentItem.Instrument,
    onClick: () -> Unit
) {
    SPPaymentBottomSheetItemCardStyled(onClick, border = chosen) {
        Row(
            modifier = Modifier
                .padding(start = 12.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This is a case-sensitive exact match. Any other scheme value, including a lowercase
            // "visa" or a null, falls through to the Mastercard icon and header.
            val isVisa = "VISA".equals(item.paymentInstrument.cardScheme)
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .padding(start = 2.dp),
                contentAlignment = Alignment.Center,
                content = {
                    val icon = if (isVisa) {
                        R.drawable.ic_visa_circle
                    } else {
                        R.drawable.ic_mastercard_circle
                    }
                    Box(
                        contentAlignment = Alignment.TopStart,
                        modifier = Modifier.border(
                            width = 1.dp,
                            color = RemaLightPalette.greyLightest,
                            shape = CircleShape
                        )
                    ) {
                        Image(
                            painter = painterResource(icon),
                            contentDescription = null,
                            modifier = Modifier.size(48.dp)
                        )
                    }
                }
            )
            Spacer(Modifier.width(12.dp))
            Column(
                modifier = Modifier
                    .wrapContentHeight()
                    .weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                val paymentInstrument = item.paymentInstrument
                // All asterisks are removed from the masked identifier, so "**** 1234" becomes "
                // 1234". Every other character, spaces included, is kept and passed into the
                // "ending with" string.
                val cardNumber = paymentInstrument.identifierValue.replace("*", "")
                // A description that is non-null and not blank is shown as it is. A null, empty or
                // whitespace-only description falls back to the scheme header chosen by isVisa.
                val text = paymentInstrument.description
                    ?.takeIf(String::isNotBlank)
                    ?: stringResource(
                        id = if (isVisa) {
                            R.string.sp_shopping_payment_item_instrument_visa_header
                        } else {
                            R.string.sp_shopping_payment_item_instrument_mastercard_header
                        }
                    )
                Text(
                    text = text,
                    style = LocalTypography.current.titleOnSurface
                )
                Spacer(modifier = Modifier.height(2.dp))
                val cardEndingText = stringResource(R.string.sp_shopping_payment_card_ending_with, cardNumber)
                Text(
                    text = cardEndingText,
                    fontSize = 14.sp,
                    style = LocalTypography.current.bodyShortText
                )
            }
            // onClick is null, so the radio button only shows the chosen state. Taps are handled
            // by the surrounding card, and the button does not take clicks of its own.
            RadioButton(
                selected = chosen,
                onClick = null,
                modifier = Modifier
                    .padding(end = 2.dp)
            )
        }
    }
}

@Composable
fun SPPaymentBottomSheetItemTransferToRegister(chosen: Boolean, onClick: () -> Unit) {
    SPPaymentBottomSheetItemCardStyled(onClick, border = chosen) {
        Row(
            modifier = Modifier
                .padding(start = 12.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ill_transfer_to_register),
                contentDescription = stringResource(R.string.ill_sp_transfer_to_register_content_descr),
                modifier = Modifier
                    .width(48.dp)
                    .padding(start = 2.dp)
            )
            Spacer(Modifier.width(12.dp))
            // The weight(1f) column takes the space between the illustration and the radio button,
            // so long text wraps or truncates instead of pushing the button off the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                val text = stringResource(R.string.sp_shopping_payment_item_transfer_to_register_title)
                Text(
                    text = text,
                    overflow = TextOverflow.Ellipsis,
                    style = LocalTypography.current.titleOnSurface
                )
                // The subtitle is capped at two lines so it fits in the fixed 96dp card height
                // together with the title.
                Text(
                    text = stringResource(R.string.sp_shopping_payment_item_transfer_to_register_subtitle),
                    maxLines = 2,
                    style = LocalTypography.current.bodyShortText
                )
            }
            // A small gap that stops the subtitle text from touching the radio button when it
            // fills its width.
            Spacer(Modifier.width(4.dp))
            RadioButton(
                selected = chosen,
                onClick = null,
                modifier = Modifier
                    .padding(end = 2.dp)
            )
        }
    }
}
