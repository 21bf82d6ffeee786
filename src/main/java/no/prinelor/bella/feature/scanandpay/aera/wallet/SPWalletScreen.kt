/*
 * Renders the wallet screen as a Compose Scaffold whose body switches on the latest WalletState
 * collected from a StateFlow: a centered spinner while loading, an error message with retry and
 * cancel actions, or a web view for the wallet URL. The top bar's close icon and the error view's
 * cancel button both finish the hosting activity found from the composition's context. Retry is
 * handed to the caller's onRetryClick.
 */
package no.prinelor.bella.feature.scanandpay.aera.wallet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.StateFlow
import no.prinelor.bella.tools.extensions.getActivity
import no.prinelor.bella.ui.compose.bridging.ComposeWebView
import no.prinelor.bella.ui.compose.component.RemaButton
import no.prinelor.bella.ui.compose.component.RemaTextButton
import no.prinelor.bella.ui.compose.component.RemaTopAppBar
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography
import no.rema.bella.R

/**
 * A top-level composable lambda, so it can be passed straight into the Scaffold topBar slot; the
 * title is empty and only the close icon shows. If the context does not resolve to an activity,
 * the click does nothing.
 */
val topBarLambda: @Composable () -> Unit = {
    val ctx = LocalContext.current
    val activity = ctx.getActivity()

    RemaTopAppBar(
        title = "",
        navigationIcon = {
            IconButton(onClick = { activity?.finish() }) {
                Icon(painter = painterResource(id = R.drawable.ic_close_white), contentDescription = stringResource(R.string.close))
            }
        }
    )
}

@Composable
fun WalletScreen(stateFlow: StateFlow<WalletState>, onRetryClick: () -> Unit) {
    Scaffold(
        topBar = topBarLambda,
        backgroundColor = LocalColors.current.backgroundSurface
    ) { padding ->
        Box(
            modifier = Modifier.padding(padding),
            contentAlignment = Alignment.TopStart
        ) {
            // Collecting here recomposes the Box content whenever the flow emits a new state;
            // binding it to s lets the smart casts below reach each subclass's fields.
            val state by stateFlow.collectAsState()
            when (val s = state) {
                is WalletState.Error -> WalletErrorState(s.msg, onRetryClick)
                WalletState.Loading -> WalletLoadingState()
                is WalletState.Wallet -> ComposeWebView(url = s.url)
            }
        }
    }
}

@Composable
private fun WalletErrorState(reason: String?, onRetryClick: () -> Unit) {
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The two weighted spacers split the leftover height equally, so the message sits centered
        // between the top and the buttons, which stay at the bottom.
        Spacer(modifier = Modifier.weight(1f))

        // A null reason falls back to the generic error string.
        Text(
            style = LocalTypography.current.material.h5,
            text = reason ?: stringResource(R.string.error_generic),
            textAlign = TextAlign.Center,
            color = LocalColors.current.danger
        )

        Spacer(modifier = Modifier.weight(1f))

        RemaButton(
            text = stringResource(R.string.try_again),
            onClick = onRetryClick
        )

        Spacer(modifier = Modifier.height(24.dp))
        val cancelText = stringResource(R.string.cancel)
        // Cancelling closes the hosting activity
        RemaTextButton(
            text = cancelText,
            onClick = { context.getActivity()?.finish() }
        )
    }
}

@Composable
private fun WalletLoadingState() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = LocalColors.current.material.primary)
    }
}
