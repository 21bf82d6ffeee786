/*
 * Holds the top bar for the payment methods overview as one composable lambda value that callers
 * pass around and reuse.
 */
package no.prinelor.bella.feature.payment.method.overview

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import no.rema.bella.R
import no.prinelor.bella.ui.compose.component.RemaTopAppBarActivity

val paymentMethodOverviewTopBar: @Composable (() -> Unit) = {
    RemaTopAppBarActivity(title = stringResource(id = R.string.payment_methods_overview))
}
