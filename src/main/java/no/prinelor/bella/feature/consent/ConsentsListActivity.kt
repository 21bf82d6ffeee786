/*
 * Shows the user's consents as a Compose list with pull-to-refresh and opens each consent's link
 * or detail screen. The activity reloads the data through the view model on every resume and shows
 * each error message from the view model's error event in a dialog. ConsentContent collects the
 * view model's busy flag and consent list. The busy flag drives both the refresh spinner and the
 * swipe gesture, so a swipe calls update and the spinner stays until the view model clears it.
 */
package no.prinelor.bella.feature.consent

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import no.prinelor.bella.tools.extensions.observeEvent
import no.prinelor.bella.tools.extensions.show
import no.prinelor.bella.ui.compose.bridging.modal.MsgDialog
import no.prinelor.bella.ui.compose.bridging.setThemedContent
import org.koin.androidx.viewmodel.ext.android.viewModel
import android.content.Intent
import android.webkit.URLUtil
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import no.rema.bella.R
import no.prinelor.bella.data.model.Consent
import no.prinelor.bella.feature.mydata.MyDataActivity
import no.prinelor.bella.tools.extensions.requireActivity
import no.prinelor.bella.ui.compose.bridging.ComposeWebViewActivity
import no.prinelor.bella.ui.compose.component.HorizontalDivider
import no.prinelor.bella.ui.compose.component.RemaButton
import no.prinelor.bella.ui.compose.theme.LocalColors

class ConsentsListActivity : AppCompatActivity() {

    /**
     * Resolved through Koin from the viewModelOf registration in consentModule.
     */
    private val viewModel: ConsentsListViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setThemedContent {
            ConsentContent(viewModel)
        }
        // Each message delivered by the error event becomes an error dialog on the support
        // fragment manager.
        observeEvent(viewModel.errorEvent) { message: String ->
            val fragment = MsgDialog.newErrorInstance(message)
            fragment.show(supportFragmentManager)
        }
    }

    override fun onResume() {
        // Loading here rather than only in onCreate reloads the list on first display and again
        // after returning from the web view or detail screen.
        super.onResume()
        viewModel.update()
    }

    companion object
}

/**
 * The terms title bar with the service banners below it.
 */
@Composable
fun GreetingToolbar() = ComposableSingletonsConsentsListActivityKt.lambda_1()

@OptIn(ExperimentalMaterialApi::class, ExperimentalFoundationApi::class)
@Composable
fun ConsentContent(viewModel: ConsentsListViewModel) {
    // The Scaffold's padding goes on the LazyColumn so the first rows are not hidden under the top
    // bar.
    Scaffold(topBar = { GreetingToolbar() }) { padding ->
        val busy by viewModel.isBusy.collectAsState()
        // Refreshing follows the view model's busy flag, so the indicator shows for any update,
        // whether started by the swipe or by onResume.
        val pullRefreshState = rememberPullRefreshState(refreshing = busy, onRefresh = viewModel::update)
        val consentList by viewModel.consent.collectAsState()
        val scroll = rememberLazyListState()

        Box(modifier = Modifier.pullRefresh(pullRefreshState)) {
            LazyColumn(modifier = Modifier
                .fillMaxSize()
                .padding(padding), state = scroll) {
                // Fixed rows: the My Data button and a divider come before the consents, and
                // another divider comes after them.
                item (content = { MyDataButton() })
                item { HorizontalDivider() }
                // Keying by id keeps each row's state tied to its consent when the list changes;
                // LazyColumn rejects two items with the same key, so ids must be unique.
                items(items = consentList, key = { item -> item.id }) { consent ->
                    Box(modifier = Modifier.animateItemPlacement()) {
                        ConsentItem(consent = consent)
                    }
                }
                item { HorizontalDivider() }
            }
            // Drawn after the list inside the Box, so it overlays the top centre of the list.
            PullRefreshIndicator(refreshing = busy, state = pullRefreshState, modifier = Modifier.align(Alignment.TopCenter))
        }
    }
}

@Composable
private fun ConsentItem(consent: Consent) {
    val context = LocalContext.current
    Column(modifier = Modifier
        .background(LocalColors.current.material.surface)
        .clickable {
            if (URLUtil.isValidUrl(consent.text)) {
                // The consent text is a link, so show it in the web view
                val intent = Intent(context, ComposeWebViewActivity::class.java)
                // The title and link are passed to the web view under these extra keys.
                intent.putExtra("TITLE", consent.title)
                intent.putExtra("URL", consent.text)
                context.startActivity(intent)
            } else {
                context.requireActivity().startActivity(
                    ConsentDetailsActivity.getIntent(context, consent)
                )
            }
        }) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // Weight 1 gives the title all width left over, which keeps the chevron at the right
            // edge.
            Text(
                consent.title,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 24.dp, top = 16.dp, bottom = 16.dp)
            )
            Image(
                painterResource(id = R.drawable.ic_chevron),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 16.dp)
                    .size(12.dp)
            )
        }
        // Each row ends with its own divider, separate from the dividers around the list.
        HorizontalDivider()
    }
}

@Composable
internal fun MyDataButton() {
    val context = LocalContext.current

    Box(
        Modifier
            .padding(horizontal = 24.dp, vertical = 32.dp)
    ) {
        // Opens MyDataActivity from the button above the consents.
        RemaButton(
            text = stringResource(R.string.show_my_data),
            onClick = {
                context.requireActivity().startActivity(Intent(context, MyDataActivity::class.java))
            }
        )
    }
}
