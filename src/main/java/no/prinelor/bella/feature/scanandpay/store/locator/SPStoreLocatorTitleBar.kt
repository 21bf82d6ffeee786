/*
 * Shows the store locator's top app bar, titled with the sp_store_locator_title string resource.
 */
package no.prinelor.bella.feature.scanandpay.store.locator

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import no.rema.bella.R
import no.prinelor.bella.ui.compose.component.RemaTopAppBarActivity

@Composable
fun SPStoreLocatorTitleBar(
) {
    RemaTopAppBarActivity(
        title = stringResource(R.string.sp_store_locator_title)
    )
}
