/*
 * Store-locator states, each exposing its stores through one shared property.
 */
package no.prinelor.bella.feature.scanandpay.store.locator

import no.prinelor.bella.feature.scanandpay.data.SPStore

sealed class StoreLocatorState(open val stores: List<SPStore> = emptyList()) {

    data class ScanStore(override val stores: List<SPStore>) : StoreLocatorState()
    data class FetchingClosestStore(override val stores: List<SPStore>) : StoreLocatorState()
    /**
     * Base gets a one-item list, so stores holds just this store.
     */
    data class ClosestStoreDetails(val store: SPStore) : StoreLocatorState(listOf(store))
}
