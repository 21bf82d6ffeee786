/*
 * Draws a full-width service message banner with an icon followed by the message text. The
 * background color, icon and text color all come from the message's type, and the text comes from
 * the message itself.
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
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.prinelor.bella.data.model.ServiceMessage
import no.prinelor.bella.ui.compose.component.HorizontalSpacer
import no.prinelor.bella.ui.compose.theme.LocalTypography

@Composable
fun ServiceMessageBanner(serviceMessage: ServiceMessage) {
    // Padding is applied after background, so the colored fill also covers the padded area around
    // the content.
    Row(
        modifier = Modifier
            .fillMaxWidth(1f)
            .background(colorResource(id = serviceMessage.type.backgroundColorRes), RectangleShape)
            .padding(horizontal = 24.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The icon has no content description, so accessibility services treat it as decorative
        // and read only the message text.
        Image(
            painterResource(id = serviceMessage.type.iconRes),
            contentDescription = null
        )
        HorizontalSpacer(width = 8.dp)

        // The 1dp top padding nudges the text down slightly against the top-aligned icon.
        Text(
            text = serviceMessage.message,
            modifier = Modifier.padding(top = 1.dp),
            color = colorResource(id = serviceMessage.type.textColorRes),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            style = LocalTypography.current.bodyShortText
        )
    }
}
