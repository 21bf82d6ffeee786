/*
 * Draws a static, full-width informational banner on the neutral surface color, with an info icon
 * followed by a title and a description. It takes no parameters and reads only resources and theme
 * values, so it holds no state and renders the same way every time.
 */
package no.prinelor.bella.feature.banner.items

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.rema.bella.R
import no.prinelor.bella.ui.compose.component.HorizontalSpacer
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography

@Composable
fun ServerMaintenanceDowntimeBanner() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = LocalColors.current.surface.neutral1,
                shape = RectangleShape
            )
            .padding(
                horizontal = 24.dp,
                vertical = 16.dp,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The icon is decorative: a null content description keeps it out of accessibility
        // services, since the text already carries the message.
        Image(
            painter = painterResource(R.drawable.ic_banner_info),
            contentDescription = null,
        )
        HorizontalSpacer(8.dp)
        // Title and description are joined with a newline into one Text, so they share one color,
        // size and style and are read as a single block.
        Text(
            text = stringResource(id = R.string.ae_is_sleeping_title) +
                    "\n" +
                    stringResource(id = R.string.ae_is_sleeping_description),
            color = LocalColors.current.text.default,
            fontSize = 14.sp,
            style = LocalTypography.current.bodyLongText,
        )
    }
}
