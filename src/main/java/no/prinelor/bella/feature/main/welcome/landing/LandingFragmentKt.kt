/*
 * Draws the landing screen as Compose UI. Service banners for the login location sit on top, above
 * a scrollable, centered column holding the logo, a heading, a security note and three actions.
 * The login and register buttons call WelcomeViewModel handlers. They read their busy state from
 * the model through collectAsState, so each change redraws them. The help button opens an external
 * page through the context's openLink. The file-level JvmName fixes the name of the JVM class that
 * holds these top-level functions.
 */
@file:JvmName("LandingFragmentKt")

package no.prinelor.bella.feature.main.welcome.landing

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.rema.bella.R
import no.prinelor.bella.data.model.ServiceMessage
import no.prinelor.bella.feature.banner.Banners
import no.prinelor.bella.feature.main.welcome.WelcomeViewModel
import no.prinelor.bella.tools.extensions.openLink
import no.prinelor.bella.ui.compose.component.RemaButton
import no.prinelor.bella.ui.compose.component.RemaOutlinedButton
import no.prinelor.bella.ui.compose.component.RemaTextButton
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography

@Composable
fun LandingScreen(viewModel: WelcomeViewModel) {
    // The context is read during composition because the help click lambda runs later, outside
    // composition, where LocalContext cannot be read.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .background(color = LocalColors.current.backgroundSurface, shape = RectangleShape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The banners sit outside the scrolling column, so they stay in place while the content
        // below them scrolls.
        Banners(serviceMessageLocation = ServiceMessage.Location.LOGIN)
        Column(
            Modifier
                .fillMaxHeight()
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This spacer and the one after the heading each have weight 0.5. When the column has
            // height to spare, they split it equally above the logo and below the heading.
            Spacer(Modifier.weight(0.5f))
            Image(
                painterResource(R.drawable.ic_ae_logo_large),
                stringResource(R.string.ae_logo_content_descr)
            )
            Spacer(modifier = Modifier.height(24.dp))
            // The semantics heading mark lets accessibility services move straight to this text.
            // The explicit fontSize and lineHeight take precedence over the values in
            // titlePrimary.
            Text(
                text = stringResource(R.string.landing_info),
                style = LocalTypography.current.titlePrimary,
                modifier = Modifier.semantics { heading() },
                fontSize = 24.sp,
                textAlign = TextAlign.Center,
                lineHeight = 34.sp
            )
            Spacer(modifier = Modifier.weight(0.5f))
            Text(
                text = stringResource(R.string.security_message),
                style = LocalTypography.current.bodyShortText,
                fontSize = 14.sp,
            )
            Spacer(modifier = Modifier.height(16.dp))
            // collectAsState subscribes to isLoginBusy. Its current value is passed as the third
            // positional argument, and each new value redraws this button.
            RemaButton(
                text = stringResource(R.string.action_login),
                onClick = viewModel::onLoginClicked,
                viewModel.isLoginBusy.collectAsState().value
            )
            Spacer(modifier = Modifier.height(16.dp))
            // This follows the login pattern but uses the separate isRegisterBusy flow, so the two
            // buttons' busy states change independently.
            RemaOutlinedButton(
                stringResource(R.string.action_register),
                onClick = viewModel::onRegisterClicked,
                viewModel.isRegisterBusy.collectAsState().value
            )
            Spacer(modifier = Modifier.height(16.dp))
            // This button has no busy state. Its click opens a fixed help page, using the context
            // captured at the top.
            RemaTextButton(
                stringResource(R.string.need_help_text),
                onClick = {
                    context.openLink("https://www.shop.example/kundeservice/ofte-stilte-sporsmal")
                }
            )
        }
    }
}
