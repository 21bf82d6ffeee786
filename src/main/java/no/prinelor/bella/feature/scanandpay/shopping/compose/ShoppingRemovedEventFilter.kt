/*
 * Passes on a one-shot shopping view effect only when it reports an item that was not removed, and
 * yields null otherwise.
 */
package no.prinelor.bella.feature.scanandpay.shopping.compose

import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingViewEffect
import no.prinelor.bella.tools.Event

object ShoppingRemovedEventFilter : (Event<SPShoppingViewEffect>) -> Event<SPShoppingViewEffect>? {
    override fun invoke(event: Event<SPShoppingViewEffect>): Event<SPShoppingViewEffect>? {
        // Both conditions must hold, so an already handled ItemNotRemoved effect gives null, and
        // so does any other effect type.
        return if (!event._isHandled && event.content is SPShoppingViewEffect.ItemNotRemoved) event else null
    }
}
