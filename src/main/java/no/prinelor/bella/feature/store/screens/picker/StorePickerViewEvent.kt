/*
 * User actions for the store picker: searching by query text, or marking one store as favourite.
 */
package no.prinelor.bella.feature.store.screens.picker

import no.prinelor.bella.data.model.Store

sealed class StorePickerViewEvent {
    data class SearchForStores(val query: String): StorePickerViewEvent()
    data class SetStoreFavourite(val store: Store): StorePickerViewEvent()
}
