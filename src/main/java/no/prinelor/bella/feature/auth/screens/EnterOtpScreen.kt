/*
 * A Compose screen for entering an OTP: it keeps the typed text in its own state and passes it to
 * onSubmitOtp when the button is clicked. While isBusy is true the field is disabled and the
 * button shows its busy state. A non-null error marks the field as an error and adds an icon row
 * with a readable message.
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.prinelor.bella.feature.auth.AuthResponse
import no.prinelor.bella.ui.compose.component.RemaButton
import no.prinelor.bella.ui.compose.component.RemaEditText
import no.prinelor.bella.ui.compose.theme.LocalTypography
import no.rema.bella.R

@Composable
fun EnterOtpScreen(
    isBusy: Boolean = false,
    error: AuthResponse.Error.Type? = null,
    onSubmitOtp: (otp: String) -> Unit
) {
    // remember keeps the text across recompositions but not across configuration changes, and
    // nothing limits its length, so any text can be submitted, including an empty one.
    var input by remember { mutableStateOf("") }

    Column(modifier = Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(24.dp)) {
        Row(
            modifier = Modifier.height(48.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = "OTP:", textAlign = TextAlign.Center)
            RemaEditText(
                value = input,
                enabled = !isBusy,
                error = error != null,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                onValueChange = {
                    input = it
                }
            )
        }

        RemaButton(
            text = "Submit",
            onClick = { onSubmitOtp(input) },
            isBusy = isBusy
        )

        if (error != null) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_error),
                    contentDescription = null
                )

                // The row aligns its children to the top, and this Box centres only the message
                // vertically against the icon.
                Box(modifier = Modifier.align(Alignment.CenterVertically)) {
                    // Turns the enum constant name into a sentence; a constant named ABC_DEF would
                    // show as "Abc def".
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
