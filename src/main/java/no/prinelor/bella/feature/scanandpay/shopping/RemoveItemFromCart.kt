/*
 * Removes the given item through the use case. Success sets no effect. Failure reports the item as
 * not removed, then sets a scan failed event.
 */
package no.prinelor.bella.feature.scanandpay.shopping

import no.prinelor.bella.tools.HttpResponse
import no.prinelor.bella.tools.extensions.setEvent

/**
 * Notifying protection for possible error when removing item from cart
 */
internal suspend fun SPShoppingViewModel.removeItemFromCart(event: SPShoppingViewEvent.Remove) {
    shoppingUseCase.removeItemFromCart(event.item.id).let { result ->
        when (result) {
            is HttpResponse.Failure -> {
                with(_viewEffect) {
                    // Both effects go to the same _viewEffect, in this order.
                    setEvent(SPShoppingViewEffect.ItemNotRemoved(event.item))
                    setEvent(getScanFailedEvent(null))
                }
            }
            is HttpResponse.Success -> {
            }
        }
    }
}
