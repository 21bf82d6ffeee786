/*
 * Turns store picker events into view state and one-off effects, each exposed as a flow. Each
 * event is handled in its own coroutine on viewModelScope. A search of three or more characters
 * cancels any pending search, waits, asks the remote store source and rebuilds the item list. A
 * favourite event looks the store up through the service, tries to set it as favourite and emits a
 * success or error effect. Successive searches share the loading flag in the view state and the
 * search job field.
 */
package no.prinelor.bella.feature.store.screens.picker

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import no.prinelor.bella.tools.extensions.getString

import no.prinelor.bella.tools.emptyEvent

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import no.rema.bella.R
import no.prinelor.bella.service.StoreService
import no.prinelor.bella.tools.extensions.lock
import no.prinelor.bella.tools.extensions.setEvent

class StorePickerViewModel(
        application: Application,
        private val storeService: StoreService
) : AndroidViewModel(application) {

    private val _viewEffect = MutableStateFlow(emptyEvent<StorePickerViewEffect>())
    val viewEffect = _viewEffect

    private val _isBusy = MutableStateFlow(false)
    val isBusy: StateFlow<Boolean> = _isBusy

    private val _viewState = MutableStateFlow(StorePickerState())
    val viewState: StateFlow<StorePickerState> = _viewState

    /**
     * Holds the latest search coroutine so the next long-enough query can cancel it; null until
     * the first such search.
     */
    private var queryForStoresJob: Job? = null

    /**
     * Returns at once; the event is handled in a new coroutine on viewModelScope.
     */
    fun onViewEvent(viewEvent: StorePickerViewEvent) {
        viewModelScope.launch {
            when (viewEvent) {

                is StorePickerViewEvent.SearchForStores -> {
                    val query = viewEvent.query
                    // Queries shorter than three characters keep the current results
                    if (query.length < 3) {
                        _viewState.value = _viewState.value.copy(
                                isLoading = false,
                        )
                    } else {
                        // The loading flag is raised before the wait, so it covers both the pause
                        // and the remote call.
                        _viewState.value = _viewState.value.copy(
                                isLoading = true,
                        )

                        // Typing "osl" and then "oslo" within 200 ms cancels the first job during
                        // its delay, so only "oslo" is queried.
                        queryForStoresJob?.cancel()
                        queryForStoresJob = viewModelScope.launch {
                            // Debounce input before querying
                            delay(200)
                            val storeDaoRemote = storeService.storeDaoRemote
                            // A null answer from the remote query counts as no matches.
                            val results = storeDaoRemote.queryForStores(query) ?: emptyList()
                            _viewState.value = _viewState.value.copy(
                                    isLoading = false,
                                    items = buildList {
                                        if (results.isNotEmpty()) {
                                            this += StorePickerState.Item.Header(
                                                    getString(this@StorePickerViewModel,
                                                            R.string.store_picker_header_result_template,
                                                            results.size,
                                                            query.uppercase())
                                            )
                                            this += results.map { store ->
                                                StorePickerState.Item.Store(store)
                                            }
                                        }
                                    }
                            )
                        }
                    }
                }
                is StorePickerViewEvent.SetStoreFavourite -> {
                    _isBusy.lock {
                        // The store is fetched again by id rather than taken from the event; a
                        // missing store or a false from setStoreFav both lead to the Error effect.
                        val serviceStore = storeService.getStore(viewEvent.store.id)
                        val storeUpdated = serviceStore?.let { storeService.setStoreFav(it) } ?: false
                        // The success effect carries the store from the event, not the one fetched
                        // from the service.
                        _viewEffect.setEvent(if (storeUpdated) {
                            StorePickerViewEffect.StoreSetAsFavourite(viewEvent.store)
                        } else {
                            StorePickerViewEffect.Error
                        })
                    }
                }
            }
        }
    }
}
