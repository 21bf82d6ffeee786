/*
 * Keeps fixed composable lambdas as object fields, so each piece of UI exists once as a value that
 * screens can pass around. The lambda with no receiver stacks a header above the service-message
 * banners. The LazyItemScope ones are meant to be used as items or separators inside a lazy list.
 */
package no.prinelor.bella.feature.consent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import no.rema.bella.R
import no.prinelor.bella.data.model.ServiceMessage
import no.prinelor.bella.feature.banner.Banners
import no.prinelor.bella.ui.compose.component.HorizontalDivider
import no.prinelor.bella.ui.compose.component.RemaTopAppBarActivity

internal object ComposableSingletonsConsentsListActivityKt {
    val lambda_1: @Composable () -> Unit =
            {
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    // stringResource looks up the title through the current composition's
                    // resources, so the text follows the active locale.
                    RemaTopAppBarActivity(stringResource(R.string.title_terms))

                    // Banners only shows messages for the VILKAR location. Column puts it under
                    // the app bar, aligned to the start edge.
                    Banners(
                            serviceMessageLocation = ServiceMessage.Location.VILKAR
                    )
                }
            }

    /**
     * Fixed 24 dp vertical gap used between lazy list items.
     */
    val lambda_2: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(24.dp))
    }

    val lambda_3: @Composable LazyItemScope.() -> Unit =
            { HorizontalDivider() }
    val lambda_4: @Composable LazyItemScope.() -> Unit =
            {
                MyDataButton()
            }
}
