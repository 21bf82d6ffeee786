/*
 * Holds the store details screen state: the store, status text, opening-hours rows and open flag,
 * each starting empty, null or false.
 */
package no.prinelor.bella.feature.store.screens.details

import no.prinelor.bella.data.model.Store

data class StoreDetailsState(
    val store: Store? = null,
    val openingHoursStatusText: String = "",
    val openingHoursItems: List<OpeningHours>? = null,
    val isOpenNow: Boolean = false,
) {
    data class OpeningHours(
        val text: String,
        val isClosed: Boolean = false,
    )
}
