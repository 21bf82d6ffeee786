package no.prinelor.bella.feature.scanandpay.aera.wallet

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import no.rema.bella.R
import no.prinelor.bella.tools.extensions.getActivity
import no.prinelor.bella.ui.compose.component.RemaTopAppBar

/**
 * The close icon finishes the whole hosting activity. If no activity is found from the context,
 * tapping it does nothing.
 */
val topBarLambda: @Composable () -> Unit = {
    val ctx = LocalContext.current
    val activity = ctx.getActivity()

    RemaTopAppBar(
        title = "",
        navigationIcon = painterResource(id = R.drawable.ic_close_white),
        navigationOnClick = { activity?.finish() }
    )
}
