/*
 * Renders the body of a message dialog in Compose: an optional title, an optional message, then a
 * row of buttons pushed to the end. MsgDialogContent lays out the column and hands each button to
 * MsgDialogButton, which picks the destructive or plain text style. Both pass the tapped
 * MsgDialog.Button object back through the shared onButtonClick callback.
 */
package no.prinelor.bella.ui.compose.bridging.modal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import no.prinelor.bella.ui.compose.component.HorizontalSpacer
import no.prinelor.bella.ui.compose.component.RemaSmallButtonText
import no.prinelor.bella.ui.compose.component.RemaSmallButtonTextDestructive
import no.prinelor.bella.ui.compose.component.VerticalSpacer
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography

@Composable
fun MsgDialogButton(button: MsgDialog.Button, onButtonClick: (MsgDialog.Button) -> Unit) {
    // isDestructive wins; otherwise the plain button takes the theme's onBackground color as its
    // text color.
    when {
        button.isDestructive -> {
            RemaSmallButtonTextDestructive(text = button.text, onClick = { onButtonClick(button) }, fontWeight = FontWeight.Bold)
        }

        else -> {
            val textColor = LocalColors.current.onBackground

            RemaSmallButtonText(button.text, onClick = { onButtonClick(button) }, textColor, fontWeight = FontWeight.Bold)
        }
    }
}

@Composable
internal fun MsgDialogContent(
    title: String?,
    msg: String? = null,
    primaryButton: MsgDialog.Button,
    secondaryButton: MsgDialog.Button? = null,
    onButtonClick: (MsgDialog.Button)->Unit = {},
) {
    Column(
        modifier = Modifier
            .padding(24.dp)
            .fillMaxWidth(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        title?.let { Text(text = title, textAlign = TextAlign.Start, style = LocalTypography.current.title) }
        // The spacers are unconditional, so a null title or msg still leaves the 24dp and 12dp
        // gaps.
        VerticalSpacer(24.dp)
        msg?.let { Text(text = msg) }
        VerticalSpacer(12.dp)
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // The weighted spacer fills all free width, pushing the buttons to the row's end.
            Spacer(modifier = Modifier.weight(1f, true))
            secondaryButton?.let { MsgDialogButton(secondaryButton, onButtonClick) }
            // This 16dp gap is drawn even when there is no secondary button.
            HorizontalSpacer(16.dp)
            // The primary button is always placed last, so it is the rightmost.
            MsgDialogButton(primaryButton, onButtonClick)
        }
    }
}
