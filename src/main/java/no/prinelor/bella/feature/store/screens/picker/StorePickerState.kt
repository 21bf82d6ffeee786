/*
 * Picker screen state: a loading flag plus an ordered list mixing header rows and store rows.
 */
package no.prinelor.bella.feature.store.screens.picker

data class StorePickerState(
    val isLoading: Boolean = false,
    val items: List<Item> = emptyList()
) {
    sealed class Item(text: String) {
        data class Header(val text: String) : Item(text)
        data class Store(val store: no.prinelor.bella.data.model.Store) : Item(store.name)
    }
}
