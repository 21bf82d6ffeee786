/*
 * Wraps the shopping view model as a plain function, so UI code can pass view events straight to
 * its onViewEvent.
 */
package no.prinelor.bella.feature.scanandpay.shopping.compose

import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingViewEvent
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingViewModel

class ShoppingViewEventHandler(private val viewModel: SPShoppingViewModel) : (SPShoppingViewEvent) -> Unit {
    override fun invoke(event: SPShoppingViewEvent) {
        viewModel.onViewEvent(event)
    }
}
