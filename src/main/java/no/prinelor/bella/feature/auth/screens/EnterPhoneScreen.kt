/*
 * Renders a stateless phone-number form: a fixed "+47" prefix beside a numeric text field, a
 * submit button and, when an error type is given, an icon with that error's name shown as text.
 * The caller owns all state, so each edit goes out through onPhoneNumberChange and must come back
 * as input before it shows in the field. isBusy disables the field and is also passed to the
 * button, while a non-null error both flags the field and shows the message row. The file-level
 * suppression lets the deprecated String.capitalize call below compile.
 */
@file:Suppress("DEPRECATION_ERROR")

package no.prinelor.bella.feature.auth.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.rema.bella.R
import no.prinelor.bella.feature.auth.AuthResponse
import no.prinelor.bella.ui.compose.component.RemaButton
import no.prinelor.bella.ui.compose.component.RemaEditText
import no.prinelor.bella.ui.compose.theme.LocalTypography

@Composable
fun EnterPhoneScreen(
    input: String = "",
    isBusy: Boolean = false,
    error: AuthResponse.Error.Type? = null,
    onPhoneNumberChange: (String) -> Unit,
    onSubmitPhoneNumber: () -> Unit,
) {
    Column(
        modifier = Modifier.padding(24.dp),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(24.dp)
    ) {
        // The fixed 48dp height, with vertical centring, lines the prefix up with the text field.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            modifier = Modifier.height(48.dp)
        ) {
            // The prefix is only displayed and is never added to input, so the callbacks see only
            // what was typed in the field.
            Text("+47", textAlign = TextAlign.Center)
            // KeyboardType.Number only picks the soft keyboard layout; no filtering of the text
            // happens in this function.
            RemaEditText(
                value = input,
                enabled = !isBusy,
                error = error != null,
                keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
                onValueChange = onPhoneNumberChange
            )
        }
        RemaButton(
            text = "Submit",
            isBusy = isBusy,
            onClick = onSubmitPhoneNumber
        )

        // Inside this block error is smart-cast to non-null, which lets its name be read below.
        if (error != null) {
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // A null contentDescription marks the icon as decorative, since the text next to
                // it carries the message.
                Image(
                    painter = painterResource(R.drawable.ic_error),
                    contentDescription = null,
                )
                // For example, an entry named ABC_DEF is shown as "Abc def"; the Box centres the
                // text against the icon even though the row aligns to Top.
                Box(Modifier.align(Alignment.CenterVertically)) {
                    // Shows the error type name as a readable sentence
                    Text(
                        text = error.name.replace("_", " ").lowercase().capitalize(),
                        textAlign = TextAlign.Start,
                        style = LocalTypography.current.bodyShortText.copy(fontSize = 14.sp)
                    )
                }
            }
        }
    }
}
