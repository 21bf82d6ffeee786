/*
 * Shows the post-trip feedback screen as a full-screen Compose activity. The activity only wires
 * up the two actions: give feedback opens the address from the sp_shopping_feedback_url string,
 * and close finishes the activity. SPShoppingFeedbackScreen lays out the texts and buttons and
 * keeps no state of its own.
 */
package no.prinelor.bella.feature.scanandpay.gate

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import no.rema.bella.R
import no.prinelor.bella.tools.extensions.openLink
import no.prinelor.bella.ui.compose.bridging.setThemedContent
import no.prinelor.bella.ui.compose.component.RemaButton
import no.prinelor.bella.ui.compose.component.RemaTextButton
import no.prinelor.bella.ui.compose.component.VerticalSpacer
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography

/**
 * Shown after a Scan & Pay trip ends: asks how the trip went; the feedback form opens in the
 * browser, and closing returns to where the user came from.
 */
class SPShoppingFeedbackActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setThemedContent {
            // The callbacks are built here because both need the activity: one for getString and
            // openLink, the other for finish.
            SPShoppingFeedbackScreen(
                onFeedbackClick = { openLink(getString(R.string.sp_shopping_feedback_url)) },
                onCloseClick = ::finish,
            )
        }
    }
}

/**
 * It takes both actions as parameters, so it depends on no activity and any host can show it.
 */
@Composable
fun SPShoppingFeedbackScreen(onFeedbackClick: () -> Unit, onCloseClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(LocalColors.current.backgroundSurface)
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // This spacer and the one after the body text share the free height equally. That centres
        // the title and text in the room above the buttons, which stay at the bottom.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = stringResource(R.string.sp_shopping_feedback_title),
            style = LocalTypography.current.material.h4,
            textAlign = TextAlign.Center,
        )
        VerticalSpacer(16.dp)
        Text(
            text = stringResource(R.string.sp_shopping_feedback_text),
            style = LocalTypography.current.bodyLongText,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.weight(1f))
        // The filled button is the main action, and the text button below it is the quieter close.
        RemaButton(text = stringResource(R.string.give_feedback), onClick = onFeedbackClick)
        VerticalSpacer(16.dp)
        RemaTextButton(text = stringResource(R.string.close), onClick = onCloseClick)
    }
}
