package no.prinelor.bella.feature.scanandpay.control

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import no.rema.bella.R
import no.prinelor.bella.feature.main.MainActivity
import no.prinelor.bella.feature.scanandpay.payment.subscreens.SPCartQrCode
import no.prinelor.bella.tools.extensions.activity
import no.prinelor.bella.ui.compose.component.RemaSmallButtonText
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography
import no.prinelor.bella.ui.compose.tools.LaunchedIfEffect
import no.prinelor.bella.ui.compose.tools.dimenAttribute

@Composable
fun ControlAtRegisterContent(
    cartId: String,
    viewModel: SPControlAtRegisterViewModel
) {
    val context = LocalContext.current

    // Return to the overview once the cart has been transferred to the register
    LaunchedIfEffect(viewModel.isTransferred) {
        // The destination is a plain string, so nothing checks at compile time that it matches the
        // screen MainActivity opens.
        context.startActivity(MainActivity.newIntent(context, "OverviewFragment"))
    }

    // The pending layout is shown even after the transfer; leaving this screen happens only
    // through the effect above.
    ControlAtRegisterPendingContent(cartId)
}

@Composable
fun ControlAtRegisterPendingContent(cartId: String) {
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .background(LocalColors.current.backgroundSurface, RectangleShape)
            .fillMaxSize()
            .verticalScroll(state = rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The height follows the theme's action bar size, so the cancel button sits where a
        // toolbar would.
        Row(
            modifier = Modifier
                .height(dimenAttribute(R.attr.actionBarSize))
                .fillMaxWidth()
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            RemaSmallButtonText(text = stringResource(id = R.string.cancel), {
                // If the context is not tied to an activity, this is null and the cancel button
                // does nothing.
                context.activity?.onBackPressed()
            })
        }
        Spacer(Modifier.weight(2f))
        // The cart id is shown as a QR code; the texts below tell the user what to do with it.
        SPCartQrCode(cartId)
        Spacer(modifier = Modifier.height(24.dp))

        Text(
            stringResource(R.string.sp_control_at_register_title),
            modifier = Modifier.padding(horizontal = 24.dp),
            textAlign = TextAlign.Center,
            style = LocalTypography.current.material.h4
        )

        Spacer(modifier = Modifier.height(8.dp))

        Text(
            stringResource(R.string.sp_control_at_register_subtitle),
            modifier = Modifier.padding(horizontal = 24.dp),
            textAlign = TextAlign.Center
        )

        Spacer(Modifier.weight(10f))
    }
}
