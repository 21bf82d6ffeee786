package no.prinelor.bella.feature.scanandpay.shopping

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlin.time.Duration.Companion.minutes
import no.prinelor.bella.tools.Event
import org.threeten.bp.LocalDateTime
import org.threeten.bp.temporal.ChronoUnit

/**
 * Keep checking in cycles of 5 minutes in case trip has been inactive (cart not updated) for at least 5 minutes.
 * Emits the current store if that's the case.
 */
internal fun watchTripInactivity(model: SPShoppingViewModel) = flow {
    // initial wait before the first check
    delay(5.minutes)

    // Loops until the collector is cancelled; while the cart stays idle, the same store is emitted
    // again every 5 minutes.
    while (true) {
        // With no cart update recorded yet, nothing is emitted.
        model.shoppingUseCase.lastCartUpdateDate?.let { lastUpdate ->
            LocalDateTime.now().let { now ->
                if (lastUpdate.until(now, ChronoUnit.MINUTES) >= 5) {
                    model.shoppingUseCase._store?.let { emit(Event(it)) }
                }
            }
        }

        // check in again in a while
        delay(5.minutes)
    }
}
