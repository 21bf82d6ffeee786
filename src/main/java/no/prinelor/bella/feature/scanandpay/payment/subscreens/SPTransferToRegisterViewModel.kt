/*
 * Polls the shopping trip use case once a second until it reports the trip as transferred, then
 * clears the trip and sets isTransferred for the screen to react.
 */
package no.prinelor.bella.feature.scanandpay.payment.subscreens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingTripUseCase

class SPTransferToRegisterViewModel(
    private val shoppingUseCase: SPShoppingTripUseCase,
) : ViewModel() {

    private val _isTransferred = MutableStateFlow(false)
    val isTransferred: StateFlow<Boolean> = _isTransferred

    init {
        viewModelScope.launch {
            // Poll every second until the trip has been transferred to the register
            do {
                // The wait comes before the check, so the first check happens one second in; a
                // null or false answer keeps the loop polling.
                delay(1 * 1000)
                if (shoppingUseCase.isTransferredToRegistered() == true) {
                    shoppingUseCase.clear()
                    _isTransferred.value = true
                }
            } while (!_isTransferred.value)
        }
    }
}
