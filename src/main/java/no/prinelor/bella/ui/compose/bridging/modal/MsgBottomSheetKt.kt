/*
 * Renders the body of a message bottom sheet in Compose: an optional image banner, an optional
 * title and message, a required primary button and an optional secondary one.
 * MsgBottomSheetContent stacks these pieces top to bottom. It hands each tapped button object back
 * through onButtonClick, so the caller decides what a click means. MsgBottomSheetButton picks a
 * styled button from the button's type, and MsgBottomSheetImage draws the drawable centred on a
 * shaped, tinted background.
 */
package no.prinelor.bella.ui.compose.bridging.modal

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import no.prinelor.bella.ui.compose.component.RemaButton
import no.prinelor.bella.ui.compose.component.RemaOutlinedButton
import no.prinelor.bella.ui.compose.component.RemaOutlinedButtonDestructive
import no.prinelor.bella.ui.compose.component.RemaTextButton
import no.prinelor.bella.ui.compose.component.VerticalSpacer
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalShapes
import no.prinelor.bella.ui.compose.theme.LocalTypography

@Composable
fun MsgBottomSheetButton(button: MsgBottomSheet.Button, onClick: () -> Unit) {
    // Each Type value maps to one button style, and the text and click handler pass through
    // unchanged.
    when (button.type) {
        MsgBottomSheet.Button.Type.PRIMARY -> RemaButton(button.text, onClick)
        MsgBottomSheet.Button.Type.OUTLINED -> RemaOutlinedButton(button.text, onClick)
        MsgBottomSheet.Button.Type.OUTLINED_DESTRUCTIVE -> RemaOutlinedButtonDestructive(
            button.text,
            onClick,
        )
        MsgBottomSheet.Button.Type.TEXT -> RemaTextButton(button.text, onClick)
    }
}

@Composable
fun MsgBottomSheetImage(image: MsgBottomSheet.Image) {
    // The banner is at least 224dp tall and full width, so even a small drawable gets a full-size
    // tinted area. The image sits centred with 24dp of padding above and below.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                LocalColors.current.surface.neutral2,
                LocalShapes.current.bottomSheet,
            )
            .heightIn(min = 224.dp),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(image.drawableRes),
            contentDescription = image.contentDescription,
            modifier = Modifier.padding(top = 24.dp, bottom = 24.dp),
        )
    }
}

@Composable
internal fun MsgBottomSheetContent(
    title: String?,
    msg: String?,
    primaryButton: MsgBottomSheet.Button,
    secondaryButton: MsgBottomSheet.Button?,
    image: MsgBottomSheet.Image?,
    onButtonClick: (MsgBottomSheet.Button) -> Unit,
) {
    Column {
        image?.let { MsgBottomSheetImage(it) }

        Column(
            modifier = Modifier.padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            title?.let {
                Text(
                    text = it,
                    fontSize = 22.sp,
                    style = LocalTypography.current.title,
                )
            }

            // This spacer is added even when title is null, so the message still starts 24dp below
            // the top padding.
            VerticalSpacer(24.dp)

            msg?.let {
                Text(
                    text = it,
                    textAlign = TextAlign.Center,
                    style = LocalTypography.current.bodyLongText,
                )
            }

            VerticalSpacer(32.dp)

            // The lambda passes back the button itself, which lets one callback tell the primary
            // button from the secondary one.
            MsgBottomSheetButton(primaryButton) { onButtonClick(primaryButton) }

            // The gap is added only when a second button exists, so a sheet with one button ends
            // right after the primary button.
            secondaryButton?.let { button ->
                VerticalSpacer(24.dp)
                MsgBottomSheetButton(button) { onButtonClick(button) }
            }
        }
    }
}
