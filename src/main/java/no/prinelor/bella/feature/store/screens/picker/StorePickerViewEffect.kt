/*
 * One-off picker outcomes: a store made favourite, carried along, or a generic error.
 */
package no.prinelor.bella.feature.store.screens.picker

import no.prinelor.bella.data.model.Store

sealed class StorePickerViewEffect {
    class StoreSetAsFavourite(val store: Store) : StorePickerViewEffect()
    data object Error : StorePickerViewEffect()
}
