/*
 * Draws a full-screen notice that a scan-and-pay control has failed: a round badge with a bar
 * across it, an illustration, a centred title and message, and a cancel button. Two weighted
 * spacers share the free height equally, one above the badge and one above the button. This
 * centres the content block vertically and pushes the button to the bottom. The only action
 * finishes the activity that hosts the screen.
 */
@file:JvmName("SPControlFailedActivityKt")

package no.prinelor.bella.feature.scanandpay.control

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import no.rema.bella.R
import no.prinelor.bella.tools.extensions.activity
import no.prinelor.bella.ui.compose.component.RemaButton
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography

@Composable
fun SPControlFailedScreen() {
    // The context is read during composition so that the click lambda can reach the activity
    // later.
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(LocalColors.current.backgroundSurface)
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally)
    {
        Spacer(modifier = Modifier.weight(1F))
        // This outer box wraps its content, so its size comes from the 60dp circle inside it.
        Box(
            modifier = Modifier.wrapContentSize(),
            contentAlignment = Alignment.TopStart)
        {
            // With 9dp of padding on each side, the 60dp circle leaves a 42dp square for the bar
            // (60 − 2 × 9 = 42).
            Box(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .size(60.dp)
                    .background(color = Color(0xFFD51F2E), shape = CircleShape)
                    .padding(9.dp),
                contentAlignment = Alignment.TopStart)
            {
                // The 6dp bar spans the full 42dp inner width and sits at the vertical centre. Its
                // 3dp corner radius is half its height, so the ends are fully round. It is painted
                // in the surface colour, so it shows as a cut-out across the circle.
                Box(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .height(6.dp)
                        .fillMaxWidth(fraction = 1F)
                        .background(
                            color = LocalColors.current.backgroundSurface,
                            shape = RoundedCornerShape(3.dp)
                        )
                )
            }
        }
        // Only the height is fixed, at 256dp.
        Image(
            painter = painterResource(id = R.drawable.ill_sp_control_failed),
            contentDescription = stringResource(R.string.ill_sp_control_failed_content_descr),
            modifier = Modifier.height(256.dp)
        )
        Spacer(modifier = Modifier.height(24.dp))
        val failedLabel: String = stringResource(id = R.string.sp_shopping_control_failed_title)
        Text(
            text = failedLabel,
            style = LocalTypography.current.material.h4,
            textAlign = TextAlign.Center)
        Spacer(modifier = Modifier.height(16.dp))
        val message: String = stringResource(id = R.string.sp_shopping_control_failed_label)
        Text(
            text = message,
            style = LocalTypography.current.bodyLongText,
            textAlign = TextAlign.Center)
        // This weight matches the spacer at the top, so the leftover space is split evenly.
        Spacer(modifier = Modifier.weight(1F))
        // activity can be null here. In that case the click does nothing, because the safe call
        // skips finish.
        RemaButton(
            text = stringResource(id = R.string.cancel),
            onClick = {
                context.activity?.finish()
            })
    }
}
