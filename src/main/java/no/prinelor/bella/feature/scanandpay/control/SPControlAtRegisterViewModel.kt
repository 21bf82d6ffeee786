/*
 * Waits for a shopping trip to be handed over to the register and lets the user cancel it
 * meanwhile. From creation it asks the use case once a second whether the trip has been
 * transferred. When it has, it clears the use case and sets isTransferred to true.
 * cancelShoppingTrip runs separately and emits a TripCancelled or Error effect.
 */
package no.prinelor.bella.feature.scanandpay.control

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import no.prinelor.bella.tools.emptyEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingTripUseCase
import no.prinelor.bella.tools.Event
import no.prinelor.bella.tools.extensions.setEvent

class SPControlAtRegisterViewModel(val shoppingUseCase: SPShoppingTripUseCase) : ViewModel() {

    private val _isTransferred = MutableStateFlow(false)
    val isTransferred: StateFlow<Boolean> = _isTransferred

    private val _effect = MutableStateFlow(emptyEvent<SPControlAtRegisterViewEffect>())
    val effect: StateFlow<Event<SPControlAtRegisterViewEffect>> = _effect

    init {
        // Poll once a second until the shopping trip has been transferred to the register
        viewModelScope.launch {
            // The first check happens only after one second, so a transfer is never reported
            // sooner than that after creation.
            delay(1000)
            // The loop has no limit of its own and keeps polling until the use case answers true
            // or viewModelScope is cancelled.
            while(!shoppingUseCase.isTransferredToRegistered()) {
                delay(1000)
            }
            // The use case is cleared before the flag flips, so anything reacting to true finds it
            // already cleared.
            shoppingUseCase.clear()
            _isTransferred.value = true
        }
    }

    fun cancelShoppingTrip() {
        viewModelScope.launch {
            val success = shoppingUseCase.cancelShoppingTrip()
            // The boolean result from the use case picks the effect, and false maps to Error.
            _effect.setEvent(if (success) SPControlAtRegisterViewEffect.TripCancelled else SPControlAtRegisterViewEffect.Error)
        }
    }
}
