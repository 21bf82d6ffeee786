/*
 * Shows a full-width connectivity banner. The injected network LiveData is collected as Compose
 * state, and a remembered flag turns on as soon as the connection is lost, so the banner stays
 * visible while offline. When the connection returns, the same banner switches to its success
 * styling, and a LaunchedEffect keyed on the connection value hides it five seconds later. The
 * Boolean overload only renders: it picks text, colors and icon from its flag and holds no state.
 */
package no.prinelor.bella.feature.banner.items

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.asFlow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.buffer
import no.rema.bella.R
import no.prinelor.bella.tools.NetworkConnectionLiveData
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography
import org.koin.compose.koinInject

@Composable
fun OfflineBanner(networkConnectionLiveData: NetworkConnectionLiveData = koinInject()) {
    val flow = networkConnectionLiveData
        .asFlow()
        .buffer(Channel.CONFLATED) // Drop the elements and keep the latest

    // Starts as true, so nothing is shown before the first emission; a false emission is what
    // makes the banner appear.
    val hasNetwork by flow.collectAsState(initial = true)

    // Kept apart from hasNetwork so the banner can stay on screen after reconnecting. It starts
    // false, so an app launched online never shows the success banner.
    var shouldShowNetworkBanner by remember { mutableStateOf(false) }

    if (shouldShowNetworkBanner) {
        // Passes hasNetwork as the reconnected flag: false draws the error style, and true draws
        // the success style during the grace period.
        OfflineBanner(hasNetwork)
    }

    if (!hasNetwork) {
        // Written during composition, which schedules a recomposition that emits the banner above.
        shouldShowNetworkBanner = true
    }

    // Keyed on hasNetwork, so going offline again within 5000 ms cancels the pending delay and the
    // flag stays true. For example, online at 0 ms and offline at 3000 ms means the banner never
    // hides.
    LaunchedEffect(hasNetwork) {
        if (hasNetwork && shouldShowNetworkBanner) {
            delay(5000L)
            shouldShowNetworkBanner = false
        }
    }
}

@Composable
fun OfflineBanner(reconnected: Boolean) {
    // Every choice below branches on the same flag, so the connection text always pairs with the
    // success colors and icon, and the no-connection text with the danger ones.
    val text = when {
        reconnected -> stringResource(R.string.network_status_banner_connection)
        else -> stringResource(R.string.network_status_banner_no_connection)
    }

    val textColor = when {
        reconnected -> LocalColors.current.text.successDefault
        else -> LocalColors.current.text.dangerDefault
    }

    val backgroundColor = when {
        reconnected -> LocalColors.current.surface.successDefault
        else -> LocalColors.current.surface.dangerDefault
    }

    val drawableId = when {
        reconnected -> R.drawable.ic_banner_success
        else -> R.drawable.ic_banner_error
    }

    val contentDescription = stringResource(R.string.contentdescr_error_icon)

    Row(
        modifier = Modifier
            .background(
                color = backgroundColor,
                shape = RectangleShape
            )
            .fillMaxWidth()
            .padding(
                start = 24.dp,
                top = 12.dp,
                end = 0.dp,
                bottom = 12.dp
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = painterResource(id = drawableId),
            contentDescription = contentDescription,
            modifier = Modifier.height(20.dp).width(20.dp)
        )
        Text(
            text = text,
            modifier = Modifier.padding(start = 8.dp, end = 20.dp),
            color = textColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            style = LocalTypography.current.bodyShortText,
        )
    }
}
