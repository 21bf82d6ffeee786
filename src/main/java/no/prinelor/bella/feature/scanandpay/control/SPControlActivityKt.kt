/*
 * Draws the control screen as a centred column on the theme's surface colour, holding an
 * illustration, a title, a subtitle and a line with the user's number. Only the last line reads
 * live data: model.userId is collected as Compose state, so that line recomposes whenever the view
 * model emits a new value. Everything else comes from resources and the theme's colour and
 * typography locals.
 */
@file:JvmName("SPControlActivityKt")

package no.prinelor.bella.feature.scanandpay.control

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import no.rema.bella.R
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography

@Composable
fun SPControlScreen(model: SPControlViewModel) {
    val colors = LocalColors.current
    // Background comes before padding, so the surface colour fills the whole screen while the 24dp
    // inset applies only to the content. Scrolling is added last, so tall content scrolls inside
    // that inset.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = colors.backgroundSurface,
                RectangleShape
            )
            .padding(24.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painterResource(id = R.drawable.ill_search),
            contentDescription = stringResource(R.string.ill_sp_search_content_descr),
            modifier = Modifier.height(178.dp)
        )

        Spacer(Modifier.height(16.dp))
        stringResource(R.string.sp_shopping_control_title).let { title ->
            Text(
                title,
                style = LocalTypography.current.material.h4,
                textAlign = TextAlign.Center
            )
        }

        Spacer(Modifier.height(16.dp))
        Text(
            stringResource(R.string.sp_shopping_control_subtitle),
            textAlign = TextAlign.Center
        )

        Spacer(Modifier.height(8.dp))

        // A value such as 42 is formatted into sp_shopping_control_number_info. A null userId
        // gives an empty string, so the Text stays in place but shows nothing.
        val userInfo = model.userId.collectAsState().value?.let {
            stringResource(R.string.sp_shopping_control_number_info, it)
        } ?: ""

        Text(
            userInfo,
            textAlign = TextAlign.Center
        )
    }
}
