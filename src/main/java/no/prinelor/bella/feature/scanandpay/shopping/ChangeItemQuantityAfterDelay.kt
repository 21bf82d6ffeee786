package no.prinelor.bella.feature.scanandpay.shopping

import kotlinx.coroutines.delay
import no.prinelor.bella.tools.extensions.awaitUnlocked
import no.prinelor.bella.tools.extensions.lock

internal suspend fun SPShoppingViewModel.changeItemQuantityAfterDelay() {
    // Collect quantity changes for a while before sending them
    delay(1500L)
    // Waits for the cart to be free, then keeps it busy while the pooled changes are sent.
    _isCartBusy.awaitUnlocked()
    _isCartBusy.lock {
        submitItemQuantityChanges()
    }
}
