/*
 * Drives a welcome screen's single button and busy flag from the state of a scan-and-pay shopping
 * trip. A view event launches update in the ViewModel scope. Update sets the busy flag, then
 * either refreshes the trip for an already loaded store or, if none is loaded, tries to resume a
 * trip in the store id saved in preferences. It then maps the use case's shopping state and store
 * to a button value and clears the busy flag. Some states also trigger side effects on the use
 * case while they are mapped.
 */
package no.prinelor.bella.feature.scanandpay.welcome

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import no.prinelor.bella.data.local.CommonPreference
import no.prinelor.bella.data.model.PublicStore
import no.prinelor.bella.feature.scanandpay.data.ShoppingState
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingTripUseCase
import no.prinelor.bella.service.PublicStoreService

class SPWelcomeViewModel(private val publicStoreService: PublicStoreService,
                                  private val commonPreference: CommonPreference,
                                  private val shoppingUseCase: SPShoppingTripUseCase) : ViewModel() {

    /**
     * Starts as PickShop until the first update finishes.
     */
    private val _button = MutableStateFlow<SPWelcomeButton>(SPWelcomeButton.PickShop)

    private val _isBusy = MutableStateFlow(false)
    val isBusy get() = _isBusy

    val button get() = _button

    fun onViewEvent(event: SPWelcomeViewEvent) {
        viewModelScope.launch {
            when (event) {
                SPWelcomeViewEvent.Update -> update()
            }
        }
    }

    private suspend fun update() {
        _isBusy.value = true

        // With a store loaded, the trip is only updated when the cart value is non-null; otherwise
        // the current state is used as it is.
        if (shoppingUseCase.store != null) {
            if (shoppingUseCase.cart.value != null) {
                shoppingUseCase.updateTrip()
            }
        } else {
            // No store loaded: resume the trip from the store it was last started in, if any
            val lastStartedTripStoreId = commonPreference.getStringPreference("KEY_STARTED_SP_TRIP_STORE", "").firstOrNull()?.takeIf { it.isNotEmpty() }
            if (lastStartedTripStoreId != null) {
                val store = publicStoreService.get(lastStartedTripStoreId)
                if (store != null) {
                    shoppingUseCase.resume(store)
                }
            }
        }

        // State and store are read after the resume or update call, so the button reflects any
        // change those calls made.
        _button.value = mapToButton(shoppingUseCase.shoppingState.value, shoppingUseCase.store)

        _isBusy.value = false
    }

    suspend fun mapToButton(state: ShoppingState?,
                            loadedStore: PublicStore?): SPWelcomeButton {
        // Without a loaded store, every state maps to PickShop.
        if (loadedStore == null) return SPWelcomeButton.PickShop
        return when (state) {
            ShoppingState.Active -> SPWelcomeButton.ShowTrip
            ShoppingState.Completed -> SPWelcomeButton.PickShop
            ShoppingState.Control -> SPWelcomeButton.ShowControl
            // A failed control cancels the trip before the failure button is returned; an
            // abandoned trip is cleared and falls back to PickShop.
            ShoppingState.FailedControl -> {
                shoppingUseCase.cancelShoppingTrip()
                SPWelcomeButton.ShowControlFailed
            }
            ShoppingState.WaitingForPayment -> SPWelcomeButton.ShowPayment
            ShoppingState.Cancelled -> SPWelcomeButton.ShowTrip
            // A null state with a loaded store is treated like an active trip.
            null -> SPWelcomeButton.ShowTrip
            is ShoppingState.ControlInRegister -> SPWelcomeButton.ShowControlAtRegister(state.code)
            ShoppingState.Abandoned -> {
                shoppingUseCase.clear()
                SPWelcomeButton.PickShop
            }
        }
    }
}
