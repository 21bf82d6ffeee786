/*
 * Shows one parent consent and lets the user switch each of its child consents on or off. The
 * activity reads the Consent from its launching intent and hands it to Koin to build
 * ConsentDetailViewModel. The Compose screen shows the parent text first, then one row per child.
 * Each row collects its own flow from the view model, so optimistic toggles and rollbacks redraw
 * only that row's switch. Error effects from the view model open an error dialog.
 */
package no.prinelor.bella.feature.consent

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import no.prinelor.bella.data.model.Consent
import no.prinelor.bella.tools.delegates.ActivityIntentArgDelegate
import no.prinelor.bella.tools.extensions.observeEvent
import no.prinelor.bella.tools.extensions.show
import no.prinelor.bella.ui.compose.bridging.modal.MsgDialog
import no.prinelor.bella.ui.compose.bridging.setThemedContent
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import no.rema.bella.R
import no.prinelor.bella.data.model.ServiceMessage
import no.prinelor.bella.feature.banner.Banners
import no.prinelor.bella.ui.compose.component.HorizontalDivider
import no.prinelor.bella.ui.compose.component.RemaTopAppBarActivity
import no.prinelor.bella.ui.compose.component.VerticalDivider
import no.prinelor.bella.ui.compose.component.style.remaSwitchColors
import no.prinelor.bella.ui.compose.theme.LocalColors

class ConsentDetailsActivity : AppCompatActivity() {
    companion object {
        /**
         * getIntent writes the extra under this key and the delegate reads it back under the same
         * key.
         */
        private const val ConsentExtraKey = "CONSENT"

        @JvmStatic
        fun getIntent(context: Context, consent: Consent): Intent {
            return Intent(context, ConsentDetailsActivity::class.java).apply {
                putExtra(ConsentExtraKey, consent)
            }
        }
    }

    private val consent: Consent by ActivityIntentArgDelegate<Consent>(ConsentExtraKey, null)
    /**
     * parametersOf passes the intent's consent into the view model's consent constructor
     * parameter.
     */
    private val viewModel: ConsentDetailViewModel by viewModel { parametersOf(consent) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setThemedContent { ConsentDetailContent(consent, viewModel) }

        // Every event shows a new error dialog; the effect value itself is never checked.
        observeEvent(viewModel._viewEffect) {
            MsgDialog.newErrorInstance().show(supportFragmentManager)
        }
    }
}

@Composable
fun ChildConsentExpandableText(text: String, expanded: Boolean) {
    // The specs are remembered so they are not rebuilt on each recomposition; both directions take
    // 200 ms, anchored to the top, and the fade-in starts at 0.3 alpha.
    val enter = remember { expandVertically(expandFrom = Alignment.Top, animationSpec = tween(200)) + fadeIn(initialAlpha = 0.3f, animationSpec = tween(200)) }
    val exit = remember { shrinkVertically(shrinkTowards = Alignment.Top, animationSpec = tween(200)) + fadeOut(tween(200)) }
    AnimatedVisibility(
        visible = expanded,
        enter = enter,
        exit = exit
    ) {
        // A start of 48 dp equals the row's 24 dp padding plus the 8 dp arrow and 16 dp spacer, so
        // the text lines up under the title; an end of 72 dp matches the switch box, so this
        // divider lines up with the row's.
        Row(
            Modifier.padding(start = 48.dp, end = 72.dp).height(IntrinsicSize.Min),
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = text,
                modifier = Modifier.weight(1f).padding(bottom = 16.dp)
            )
            // With IntrinsicSize.Min on the Row, the divider stretches to the text's height.
            VerticalDivider()
        }
    }
}

@Composable
fun ConsentDetailContent(consent: Consent, viewModel: ConsentDetailViewModel) {
    Scaffold(
        topBar = {
            Column {
                RemaTopAppBarActivity(title = consent.title)
                Banners(serviceMessageLocation = ServiceMessage.Location.VILKAR)
            }
        },
        backgroundColor = LocalColors.current.surface.primary
    ) {
        // The scaffold's inner padding keeps the list from being drawn under the top bar and
        // banners.
        LazyColumn(modifier = Modifier.padding(it)) {
            item { ParentConsentText(consent = consent) }
            // Rows are keyed off the intent's children; the live status comes from the view model
            // inside each row.
            items(consent.children) { child ->
                ChildConsent(child, viewModel)
            }
            // Each row draws only a top divider, so this closes the last row; it is skipped when
            // there are no rows.
            if (consent.children.isNotEmpty()) item { HorizontalDivider() }
        }
    }
}

@Composable
private fun ChildConsent(initialConsent: Consent, viewModel: ConsentDetailViewModel) {
    // The initial value lets the first frame draw before the flow emits.
    val consent = viewModel
        .getConsentFlow(initialConsent.id)
        .collectAsState(initial = initialConsent)

    // Kept with remember, so the expanded state resets if the row leaves composition.
    val isExpanded = remember { mutableStateOf(false) }

    // Only consents with a text beyond their title can be expanded
    Column(
        Modifier
            .fillMaxWidth()
            .clickable(enabled = consent.value.text != consent.value.title) { isExpanded.value = !isExpanded.value }
    ) {
        HorizontalDivider()
        Row(
            Modifier.padding(start = 24.dp).height(IntrinsicSize.Min),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Same test as the click gate above, so the arrow shows only on rows that can expand.
            if (consent.value.text != consent.value.title) {
                Image(
                    painter = painterResource(R.drawable.ic_subterm_arrow),
                    contentDescription = null,
                    modifier = Modifier.width(8.dp).rotate(if (isExpanded.value) 180f else 0f)
                )
                Spacer(Modifier.width(16.dp))
            }
            Text(
                modifier = Modifier.weight(1f).padding(vertical = 16.dp),
                text = consent.value.title
            )

            VerticalDivider()

            Box(Modifier.width(72.dp), contentAlignment = Alignment.Center) {
                Switch(
                    checked = consent.value.status == Consent.Status.ACCEPTED,
                    onCheckedChange = {
                        viewModel.toggleConsent(consent.value.id)
                    },
                    colors = remaSwitchColors()
                )
            }
        }
        ChildConsentExpandableText(consent.value.text, isExpanded.value)
    }
}

@Composable
private fun ParentConsentText(consent: Consent) {
    // The "personalPricing" parent shows a localized app string; every other parent shows its own
    // text.
    val text = when (consent.id) {
        "personalPricing" -> stringResource(id = R.string.consent_personal_pricing)
        else -> consent.text
    }
    Text(modifier = Modifier.padding(24.dp), text = text)
}
