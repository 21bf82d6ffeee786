/*
 * Runs a profile refresh inside the lock on model._isUpdating. It first passes null to
 * updateOneShotItems, then updates cards and the loyalty payload concurrently and waits for both.
 */
package no.prinelor.bella.feature.profile

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import no.prinelor.bella.tools.extensions.lock

suspend fun CoroutineScope.onUpdateLock(model: ProfileViewModel) {
    model._isUpdating.lock {
        model.updateOneShotItems(null)
        listOf(
            async {
                model.cardService.updateCards()
            },
            async {
                // The payload is fetched only when none is stored yet; an existing value is
                // written back unchanged.
                model.loyaltyCardPayload.value =
                    model.loyaltyCardPayload.value
                        ?: model.addBarcodeToWalletUsaCase.getLoyaltyCardPayload()
            }
        ).awaitAll()
    }
}
