/*
 * Shows an information screen about Vipps i kasse, with a title, numbered bullets, body text and
 * one action button. The activity reads a boolean extra and passes it to the composable as
 * `disconnect`. That flag decides two things: whether the top bar is shown, and whether the button
 * is a destructive delete or a plain OK. Each button sets a distinct result code and then finishes
 * the activity, so the caller can tell which choice the user made.
 */
package no.prinelor.bella.feature.payment.method.vippsikasse

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import no.prinelor.bella.ui.compose.bridging.setThemedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import no.rema.bella.R
import no.prinelor.bella.tools.extensions.activity
import no.prinelor.bella.ui.compose.component.RemaButton
import no.prinelor.bella.ui.compose.component.RemaFaqBullet
import no.prinelor.bella.ui.compose.component.RemaOutlinedButtonDestructive
import no.prinelor.bella.ui.compose.component.RemaTopAppBarActivity
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography

class VippsIKasseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing intent, missing extras or missing key all give false, which opens the screen
        // in OK mode.
        val disconnect = intent?.extras?.getBoolean("DISCONNECT_VIPPS_I_KASSE") ?: false
        setThemedContent {
           VippsIKasseContent(disconnect = disconnect)
        }
    }

    companion object
}

@Composable
fun VippsIKasseContent(disconnect: Boolean) {
    // The context is captured here so the click lambdas can reach the hosting activity; if
    // `context.activity` resolves to null, a click does nothing.
    val context = LocalContext.current
    Scaffold(
        topBar = {
            if (disconnect) {
                RemaTopAppBarActivity(stringResource(R.string.vipps_item_header))
            }
        },
        backgroundColor = LocalColors.current.material.surface
    ) {
        // Scaffold's inner padding is applied first so the content clears the top bar, and the
        // 24dp margins are added inside it.
        Column(
            Modifier
                .padding(it)
                .fillMaxSize()
                .padding(start = 24.dp, top = 0.dp, end = 24.dp, bottom = 24.dp), // Use 24dp in H margins
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // `weight(1f)` lets this scrollable column take all the height left over, so long text
            // scrolls while the button below stays at the bottom.
            Column(
                Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(bottom = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(Modifier.height(48.dp))
                Text(
                    text = stringResource(id = R.string.vipps_i_kasse_title),
                    textAlign = TextAlign.Center,
                    style = LocalTypography.current.material.h3
                )
                // Bullets follow the enum's declaration order and are numbered `index + 1`, so the
                // first entry shows 1.
                Spacer(Modifier.height(12.dp))
                //Bullets
                VippsIKasseBullets.entries.forEachIndexed { index, item ->
                    RemaFaqBullet(index + 1, item.imageRes, item.textRes, item.contentDesctRes)
                }
                Spacer(Modifier.height(32.dp))
                //Body
                Text(text = stringResource(id = R.string.vipps_i_kasse_text), textAlign = TextAlign.Center)
            }
            if (disconnect) {
                RemaOutlinedButtonDestructive(
                    stringResource(R.string.vipps_delete),
                    onClick = {
                        context.activity?.apply {
                            // Result code 2 marks the delete choice, distinct from the code 1 set
                            // by the OK button.
                            setResult(2)
                            finish()
                        }
                    })
            } else {
                RemaButton(stringResource(R.string.ok), onClick = {
                    context.activity?.apply {
                        // Result code 1 marks plain acknowledgement; `finish` then returns control
                        // to the caller.
                        setResult(1)
                        finish()
                    }
                })
            }
        }
    }
}
