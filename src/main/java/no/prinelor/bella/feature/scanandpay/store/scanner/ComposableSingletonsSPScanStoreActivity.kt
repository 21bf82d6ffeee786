/*
 * Reusable composable lambdas for the store scanner screen: a top bar with the scanner title, a
 * centred spinner, and a loading card meant to run inside an AnimatedVisibility scope. loadingCard
 * hands loadingIndicator to the Card as its content, so the spinner is drawn within the card.
 */
package no.prinelor.bella.feature.scanandpay.store.scanner

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import no.rema.bella.R
import no.prinelor.bella.ui.compose.component.RemaTopAppBar

internal val appBarTitle: @Composable () -> Unit = {
    RemaTopAppBar(title = stringResource(R.string.sp_scanner_store_title))
}

internal val loadingIndicator: @Composable () -> Unit = {
    Box(
        modifier = Modifier
    ) {
        CircularProgressIndicator(
            modifier = Modifier
                .size(48.dp)
                .align(Alignment.Center)
        )
    }
}

internal val loadingCard: @Composable AnimatedVisibilityScope.() -> Unit = {
    Card(
        modifier = Modifier
            .padding(8.dp)
            .size(72.dp),
        shape = RoundedCornerShape(36.dp),
        elevation = 4.dp,
        content = loadingIndicator
    )
}
