/*
 * Draws the body of the payment error banner. It is a full-width row on the theme's light error
 * background, holding an error icon and then the message text. The class is itself a composable
 * function that takes an AnimatedVisibilityScope, so it can be passed directly as the content of
 * an animated visibility block. The scope is never read, so any enter or exit animation comes only
 * from the caller.
 */
package no.prinelor.bella.feature.scanandpay.payment

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.rema.bella.R
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography

// Content shown inside the AnimatedVisibility of the payment error banner.
class AnimatedPaymentErrorBannerContent(val msg: String): @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // Bottom padding is 24dp and top padding is 12dp, so the row has more space below the
        // message than above it.
        Row(
            modifier = Modifier
                .background(color = LocalColors.current.errorLight, shape = RectangleShape)
                .fillMaxWidth()
                .padding(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 24.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // A null content description marks the icon as decorative, so screen readers announce
            // only the message.
            Image(
                painter = painterResource(id = R.drawable.ic_banner_error),
                contentDescription = null,
                modifier = Modifier.size(size = 20.dp)
            )
            Spacer(modifier = Modifier.width(8.dp))
            // The explicit size and weight here take precedence over the same settings in
            // bodyShortText.
            Text(
                text = msg,
                color = LocalColors.current.text.dangerDefault,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                style = LocalTypography.current.bodyShortText,
            )
        }
    }
}
