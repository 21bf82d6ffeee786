/*
 * Shows a screen with a titled top bar and two buttons: one opens a fixed web page and one closes
 * the screen. The activity's onCreate passes AlternativePaymentActivityContent to
 * setThemedContent. That composable builds a Scaffold and hands its content padding to Buttons,
 * which reads the Context for both click actions.
 */
package no.prinelor.bella.feature.payment.method.googlepay

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import no.rema.bella.R
import no.prinelor.bella.tools.extensions.getActivity
import no.prinelor.bella.tools.extensions.openLink
import no.prinelor.bella.ui.compose.bridging.setThemedContent
import no.prinelor.bella.ui.compose.component.RemaButton
import no.prinelor.bella.ui.compose.component.RemaOutlinedButton
import no.prinelor.bella.ui.compose.component.RemaTopAppBarActivity
import no.prinelor.bella.ui.compose.component.VerticalSpacer
import no.prinelor.bella.ui.compose.theme.LocalColors

/**
 * Tells how Google Pay is set up for the membership: a link to the information page and a close
 * button. Paying with Google Pay itself happens in Google's wallet, not here.
 */
class GooglePayPaymentActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setThemedContent { AlternativePaymentActivityContent() }
    }
}

@Composable
fun AlternativePaymentActivityContent() {
    // The padding given to the content lambda is passed on as the modifier for Buttons, so the
    // column starts below the top bar instead of under it.
    Scaffold(
        topBar = { RemaTopAppBarActivity(title = stringResource(id = R.string.alternative_payment_methods_header)) },
        backgroundColor = LocalColors.current.material.surface,
        content = { Buttons(modifier = Modifier.padding(it)) },
    )
}

@Composable
private fun Buttons(modifier: Modifier = Modifier) {
    // Read once during composition so the click lambdas below can call openLink and getActivity on
    // it later.
    val context = LocalContext.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This address is fixed, unlike the button texts, which come from string resources.
        val link = "https://www.shop.example/ae/slik-fungerer-det/betalingsmetoder/"
        RemaButton(onClick = { context.openLink(link) }) {
            Text(text = stringResource(id = R.string.google_pay_how_we_handle_your_configuration))
        }
        VerticalSpacer(24.dp)
        // If getActivity returns null, the safe call makes this button do nothing.
        RemaOutlinedButton(text = stringResource(id = R.string.close), onClick = { context.getActivity()?.finish() })
    }
}
