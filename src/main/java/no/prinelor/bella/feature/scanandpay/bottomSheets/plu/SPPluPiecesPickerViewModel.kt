/*
 * Backs a sheet where the piece count of a cart item is edited or the item is removed. The typed
 * text lives in _input and is parsed into a piece count, while saveQuantity and remove each launch
 * a coroutine that returns early if _isBusy is set. Each then calls the shopping use case inside
 * _isBusy.lock and emits a Finish effect, carrying a message when the call fails. Removal takes
 * two calls: without confirmation it only emits ConfirmRemoval, and a later call with confirmation
 * deletes the item.
 */
package no.prinelor.bella.feature.scanandpay.bottomSheets.plu

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import no.prinelor.bella.tools.emptyEvent

import kotlinx.coroutines.flow.MutableStateFlow
import no.prinelor.bella.tools.Event
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import no.rema.bella.R
import no.prinelor.bella.feature.scanandpay.data.Cart
import no.prinelor.bella.feature.scanandpay.data.api.DatemaErrorPayload
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingTripUseCase
import no.prinelor.bella.tools.HttpResponse
import no.prinelor.bella.tools.extensions.lock
import no.prinelor.bella.tools.extensions.setEvent

class SPPluPiecesPickerViewModel(
    application: Application,
    private val item: Cart.Item,
    private val shoppingUseCase: SPShoppingTripUseCase
) : AndroidViewModel(application) {

    private val _viewEffect = MutableStateFlow(emptyEvent<SPPluPiecesPickerViewEffect>())
    val viewEffect: StateFlow<Event<SPPluPiecesPickerViewEffect>> = _viewEffect
    val _isBusy = MutableStateFlow(false)
    val _input: MutableStateFlow<String> = MutableStateFlow(
        item.quantity.let { quantity ->
            // A single piece starts with an empty input
            if (quantity == 1.0) {
                ""
            } else {
                // Truncates toward zero, so 3.0 becomes "3" and 2.7 becomes "2".
                quantity.toInt().toString()
            }
        }
    )

    /**
     * Empty or non-numeric text counts as 0, so "" yields 0.
     */
    private val pieces: Int
        get() = _input.value.toIntOrNull() ?: 0

    fun remove(isConfirmed: Boolean) {
        viewModelScope.launch {
            if (_isBusy.value) return@launch

            // Asks the view to confirm first, so nothing leaves the cart before a confirmed second
            // call.
            if (isConfirmed.not()) {
                _viewEffect.setEvent(SPPluPiecesPickerViewEffect.ConfirmRemoval)
                return@launch
            }

            _isBusy.lock {
                // On failure, a DatemaErrorPayload message is shown if present, otherwise the
                // generic error text.
                val finishEffect = when (val response = shoppingUseCase.removeItemFromCart(item.id)) {
                    is HttpResponse.Success -> SPPluPiecesPickerViewEffect.Finish()
                    is HttpResponse.Failure -> SPPluPiecesPickerViewEffect.Finish(
                        (response.body as? DatemaErrorPayload)?.message
                            ?: getApplication<Application>().getString(R.string.error_generic)
                    )
                }
                _viewEffect.setEvent(finishEffect)
            }
        }
    }

    fun saveQuantity() {
        viewModelScope.launch {
            if (_isBusy.value) return@launch

            // Zero or unreadable input becomes a removal request, which only shows the
            // confirmation.
            if (pieces <= 0) {
                remove(false)
                return@launch
            }

            // Input equal to the current whole count, such as "3" for 3.0, finishes without a
            // network call.
            if (pieces == item.quantity.toInt()) {
                _viewEffect.setEvent(SPPluPiecesPickerViewEffect.Finish())
                return@launch
            }

            _isBusy.lock {
                // Any non-success response gets the generic error text.
                val finishEffect = when (shoppingUseCase.changeProductQuantity(item.id, pieces)) {
                    is HttpResponse.Success -> SPPluPiecesPickerViewEffect.Finish()
                    else -> SPPluPiecesPickerViewEffect.Finish(
                        getApplication<Application>().getString(R.string.error_generic)
                    )
                }
                _viewEffect.setEvent(finishEffect)
            }
        }
    }
}
