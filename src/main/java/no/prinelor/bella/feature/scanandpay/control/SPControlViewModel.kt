/*
 * Polls the shopping trip every four seconds from construction and reports the outcome in
 * _isControlSuccessEvent: true once the trip waits for payment, false after a failed control has
 * led to a confirmed cancellation.
 */
package no.prinelor.bella.feature.scanandpay.control

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import no.prinelor.bella.feature.scanandpay.data.ShoppingState
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingTripUseCase
import no.prinelor.bella.service.UserService
import no.prinelor.bella.tools.extensions.stateInHere

class SPControlViewModel(
    userService: UserService,
    private val shoppingUseCase: SPShoppingTripUseCase
) : ViewModel() {

    val userId = userService.userLocalDao.getUserFlow()
        .map { it?.userId }
        .stateInHere(this, null)

    /**
     * Null while the outcome is undecided; any non-null value also ends the polling loop.
     */
    val _isControlSuccessEvent = MutableStateFlow<Boolean?>(null)

    init {
        startPoolingTripState()
    }

    /**
     * Refreshes the trip before reading, so each poll sees the latest state.
     */
    private suspend fun getCurrentState(): ShoppingState? {
        shoppingUseCase.updateTrip()
        return shoppingUseCase._shoppingState.value
    }

    // Polls the trip state until payment is awaited; a failed control cancels the trip.
    private fun startPoolingTripState() {
        viewModelScope.launch {
            delay (4000)
            var state = getCurrentState()

            while (state != ShoppingState.FailedControl) {
                if (state == ShoppingState.WaitingForPayment) {
                    _isControlSuccessEvent.value = true
                    return@launch
                }
                // Stops early if another writer already set the event.
                if (_isControlSuccessEvent.value != null) return@launch
                delay(4000)
                state = getCurrentState()
            }
            // Retries cancellation every second until it succeeds, and only then reports failure.
            while (!shoppingUseCase.cancelShoppingTrip()) delay (1000)
            _isControlSuccessEvent.value = false
        }
    }
}
