/*
 * Builds one layout for the case where nothing is left to connect, and two wrappers that fill it
 * with different string resources. The layout shows an illustration, then the given title and
 * body, then two buttons. The Vipps button calls the runVippsApp callback passed in by the caller,
 * and each wrapper hands that callback on unchanged. The cancel button finishes the hosting
 * activity instead of returning to an earlier step.
 */
package no.prinelor.bella.feature.payment.method.card.add.debit.steps

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Spacer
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
import no.prinelor.bella.tools.extensions.requireActivity
import no.prinelor.bella.ui.compose.component.RemaButton
import no.prinelor.bella.ui.compose.component.RemaOutlinedButton
import no.prinelor.bella.ui.compose.component.VerticalSpacer
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography

@Composable
fun NothingToConnectStep(title: String, body: String, runVippsApp: () -> Unit) {
    // The context is read here, during composition, because composition locals cannot be read
    // inside the plain click lambda used by the cancel button further down.
    val context = LocalContext.current
    val colors = LocalColors.current
    // Padding is applied before the background, so the surface colour fills only the area inside
    // the 24dp margin. Scrolling lets the content be reached when the screen is too short to show
    // it all.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp)
            .background(colors.material.surface, RectangleShape)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(
            modifier = Modifier.weight(1f)
        )
        Image(
            painter = painterResource(R.drawable.ill_search),
            contentDescription = stringResource(id = R.string.contentdesc_vipps_no_accounts)
        )
        Text(
            text = title,
            modifier = Modifier.padding(24.dp),
            color = colors.text.strong,
            fontSize = 24.sp,
            textAlign = TextAlign.Center,
            style = LocalTypography.current.title
        )
        Text(
            text = body,
            textAlign = TextAlign.Center
        )
        Spacer(
            modifier = Modifier.weight(1.2f)
        )
        RemaButton(stringResource(R.string.open_vipps_button), runVippsApp)
        VerticalSpacer(24.dp)
        // Cancel ends the whole activity obtained from the captured context, so every step of this
        // flow closes together.
        RemaOutlinedButton(stringResource(R.string.cancel), { context.requireActivity().finish() })
    }
}

/**
 * Passes the vipps_success title and description resources to the shared layout.
 */
@Composable
fun VippsAllAccountsConnectedStep(runVippsApp: () -> Unit) {
    NothingToConnectStep(
        stringResource(R.string.vipps_success_title),
        stringResource(R.string.vipps_success_description),
        runVippsApp
    )
}

/**
 * Passes the vipps_no_accounts title and description resources to the same layout, so this screen
 * differs from the success screen only in its text.
 */
@Composable
fun VippsNoAccountsFoundStep(runVippsApp: () -> Unit) {
    NothingToConnectStep(
        stringResource(R.string.vipps_no_accounts_title),
        stringResource(R.string.vipps_no_accounts_description),
        runVippsApp
    )
}
