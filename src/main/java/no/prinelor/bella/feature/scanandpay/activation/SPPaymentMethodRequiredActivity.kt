/*
 * Tells the user that a payment method is needed and offers two ways out. The "later" button
 * finishes the activity at once. The main button opens SPWalletActivity through a result launcher
 * whose callback ignores the result and finishes this activity, so any return from the wallet
 * closes this screen too. Neither path calls setResult, so the caller gets the default cancelled
 * result either way. Both finish calls use a safe call on getActivity, so they do nothing if no
 * activity is found.
 */
package no.prinelor.bella.feature.scanandpay.activation

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import no.prinelor.bella.ui.compose.bridging.setThemedContent
import androidx.compose.foundation.Image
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import no.rema.bella.R
import no.prinelor.bella.feature.scanandpay.aera.wallet.SPWalletActivity
import no.prinelor.bella.tools.extensions.getActivity
import no.prinelor.bella.ui.compose.component.RemaButton
import no.prinelor.bella.ui.compose.component.RemaSmallButtonText
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography
import no.prinelor.bella.ui.compose.tools.dimenAttribute
import no.prinelor.bella.ui.compose.tools.rememberSimpleLauncherForActivityResult

/**
 * Only a host; the UI and all navigation live in SPPaymentMethodRequiredContent.
 */
class SPPaymentMethodRequiredActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setThemedContent { SPPaymentMethodRequiredContent() }
    }

    companion object
}

/**
 * Public and takes no arguments; it finds the activity it closes from LocalContext when it runs.
 */
@Composable
fun SPPaymentMethodRequiredContent() {
    val context = LocalContext.current
    // The callback ignores the result code. Whether the user added a card or backed out, coming
    // back from the wallet finishes this screen.
    val launcher = rememberSimpleLauncherForActivityResult {
        context.getActivity()?.finish()
    }
    Column(
        modifier = Modifier
            .background(LocalColors.current.backgroundSurface)
            .fillMaxSize()
    ) {
        // The top bar takes the action bar height, with "later" pushed to the end edge.
        Row(
            modifier = Modifier
                .height(dimenAttribute(android.R.attr.actionBarSize))
                .fillMaxWidth()
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Leaves without opening the wallet; the caller sees the same cancelled result as
            // after a wallet visit.
            RemaSmallButtonText(
                text = stringResource(id = R.string.later),
                onClick = {
                    context.getActivity()?.finish()
                }
            )
        }
        // Horizontal padding is applied before fillMaxSize and vertical padding after it, so both
        // insets stay inside the scrolling area. Scrolling keeps the button reachable when the
        // text does not fit.
        Column(
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .fillMaxSize()
                .padding(vertical = 24.dp)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.weight(.3f))
            // The height is fixed at 196dp, so the illustration's size does not depend on the
            // drawable.
            Image(
                painter = painterResource(id = R.drawable.ill_add_card),
                contentDescription = stringResource(R.string.ill_sp_payment_addded_image_content_descr),
                modifier = Modifier.height(196.dp)
            )
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = stringResource(id = R.string.sp_payment_method_required_header),
                style = LocalTypography.current.material.h3,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = stringResource(id = R.string.sp_payment_method_required_text),
                style = LocalTypography.current.bodyLongText,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.weight(.7f))
            // The wallet is opened through the launcher, not with startActivity, so that its
            // return runs the finishing callback above.
            RemaButton(
                text = stringResource(R.string.sp_payment_method_required_button),
                onClick = {
                    launcher.launch(SPWalletActivity.newIntent(context))
                }
            )
        }
    }
}
