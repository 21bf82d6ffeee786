/*
 * Renders the pricing-consent reminder as one centred column: a full-width header image above an
 * inner padded column with a title, an explanatory text and two actions. The primary button opens
 * PricingConsentActivity with the given consent attached and then calls dismiss. The text button
 * only calls dismiss. Closing the surrounding container is left to the caller through that lambda.
 */
package no.prinelor.bella.feature.home.consent

import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.wrapContentHeight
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
import no.prinelor.bella.data.model.Consent
import no.prinelor.bella.ui.compose.component.RemaButton
import no.prinelor.bella.ui.compose.component.RemaTextButton
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography

@Composable
internal fun PricingConsentReminderContent(
    pricingConsent: Consent,
    dismiss: () -> Unit,
) {
    // Captured during composition because the onClick lambda below runs outside composition, where
    // LocalContext.current cannot be read.
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Background is applied before padding, so the coloured band fills the whole 172dp height
        // while the image itself is drawn in the 140dp left after 16dp padding on each side;
        // contentDescription is null, so accessibility services skip it as decorative.
        Image(
            modifier = Modifier
                .background(
                    LocalColors.current.ill.backgroundPrimary,
                    RectangleShape,
                )
                .fillMaxWidth()
                .requiredHeight(172.dp)
                .padding(16.dp),
            painter = painterResource(R.drawable.ic_force_update_ten_pc),
            contentDescription = null,
        )

        // The 24dp padding insets the text and buttons from the sheet edges, separately from the
        // image above it, which stays edge to edge.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.ten_pc_consent_reminder_title),
                style = LocalTypography.current.material.h4,
                textAlign = TextAlign.Center,
            )

            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.ten_pc_consent_reminder_text),
                textAlign = TextAlign.Center,
                lineHeight = 24.sp,
            )

            Spacer(modifier = Modifier.height(24.dp))

            // The consent travels under the "CONSENT_EXTRA" key, which the receiving activity has
            // to read with the same name. The sheet is dismissed only after the activity start has
            // been requested.
            RemaButton(stringResource(R.string.ten_pc_consent_reminder_show_consent), onClick = {
                val intent = Intent(context, PricingConsentActivity::class.java)
                intent.putExtra("CONSENT_EXTRA", pricingConsent)
                context.startActivity(intent)
                dismiss()
            })

            Spacer(modifier = Modifier.height(16.dp))
            // Closing only dismisses and opens nothing.
            RemaTextButton(stringResource(id = R.string.close), dismiss)
        }
    }
}
