/*
 * Sealed subclasses list every event this shopping view can receive, so a when over them can be
 * exhaustive.
 */
package no.prinelor.bella.feature.scanandpay.shopping

import no.prinelor.bella.feature.scanandpay.barcodeScanner.Barcode
import no.prinelor.bella.feature.scanandpay.data.Cart

sealed class SPShoppingViewEvent {
    data class Scanned(val barcode: Barcode) : SPShoppingViewEvent()
    data object EndShoppingTrip : SPShoppingViewEvent()
    data object CancelShoppingTrip : SPShoppingViewEvent()
    /**
     * ensureRemoveResult defaults to null, so a Remove needs only the item.
     */
    data class Remove(
        val item: Cart.Item,
        val ensureRemoveResult: Boolean? = null,
    ) : SPShoppingViewEvent()

    data object EnsureCorrectTripStep : SPShoppingViewEvent()
    data object EnsureTripActive : SPShoppingViewEvent()
    data class IncreaseQuantity(val item: Cart.Item) : SPShoppingViewEvent()
    data class DecreaseQuantity(val item: Cart.Item) : SPShoppingViewEvent()
    data object InvalidateAgeControl : SPShoppingViewEvent()
    /**
     * Unlike its siblings, not a data class: two BagsPicked(2) events are unequal.
     */
    class BagsPicked(val count: Int) : SPShoppingViewEvent()
}
