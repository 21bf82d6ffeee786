/*
 * Defines the one-off view effects for store details, whose only case signals a failed store
 * fetch.
 */
package no.prinelor.bella.feature.store.screens.details

import no.prinelor.bella.ui.compose.tools.ViewEffect

sealed class StoreDetailsEffect : ViewEffect() {
    data object StoreFetchFailed : StoreDetailsEffect()
}
