/*
 * Calls sink on the item quantity changes pool, and unless the response is HttpResponse.Success,
 * emits a scan-failed view event with the generic error text.
 */
package no.prinelor.bella.feature.scanandpay.shopping

import no.rema.bella.R
import no.prinelor.bella.tools.HttpResponse
import no.prinelor.bella.tools.extensions.getString
import no.prinelor.bella.tools.extensions.setEvent

internal suspend fun SPShoppingViewModel.submitItemQuantityChanges() {
    val httpResponse = itemQuantityChangesPool.sink()
    if (httpResponse !is HttpResponse.Success) {
        _viewEffect.setEvent(getScanFailedEvent(getString(R.string.error_generic)))
    }
}
