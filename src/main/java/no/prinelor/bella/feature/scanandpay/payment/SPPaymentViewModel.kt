/*
 * Drives the payment screen of a scan-and-pay trip: screen events arrive through onViewEvent, each
 * handled in its own coroutine on the view-model scope, and results leave as effects and error
 * messages in two state flows. Payment runs in two stages. First, requestPaymentWithInstrument
 * refreshes and ends the trip until it waits for payment, then asks the aera service for a sign
 * request and stores the chosen instrument. The signed result comes back as SignedPayment, and
 * onPaymentSigned pays with that stored instrument and polls the status. The cart, store and
 * shopping state are read from the shared shopping use case throughout.
 */
package no.prinelor.bella.feature.scanandpay.payment

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import id.aera.sdk.SignType
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import no.rema.bella.R
import no.prinelor.bella.feature.scanandpay.aera.AeraService
import no.prinelor.bella.feature.scanandpay.data.PaymentInstrument
import no.prinelor.bella.feature.scanandpay.data.PaymentStatus
import no.prinelor.bella.feature.scanandpay.data.ShoppingState
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingTripUseCase
import no.prinelor.bella.tools.Event
import no.prinelor.bella.tools.HttpResponse
import no.prinelor.bella.tools.emptyEvent
import no.prinelor.bella.tools.extensions.lock
import no.prinelor.bella.tools.extensions.setEvent
import no.prinelor.bella.tools.extensions.stateInHere
import no.prinelor.bella.tools.extensions.takeIfNotBlank

class SPPaymentViewModel(
    application: Application,
    private val shoppingUseCase: SPShoppingTripUseCase,
    private val paymentService: SPPaymentService,
    private val aeraService: AeraService
) : AndroidViewModel(application) {

    private val _effect: MutableStateFlow<Event<SPPaymentViewEffect?>> = MutableStateFlow(emptyEvent())
    val effect: StateFlow<Event<SPPaymentViewEffect?>> = _effect
    private val _error: MutableStateFlow<Event<String?>> = MutableStateFlow(emptyEvent())
    val error: StateFlow<Event<String?>> = _error

    // What the screen shows: the methods on offer, the cart's lines and its total.
    val paymentItems = stateInHere(PaymentItemsFlow(shoppingUseCase.paymentInstruments), emptyList())
    val cartItems = stateInHere(shoppingUseCase.cart.map(CartItemsSelector), emptyList())
    /**
     * Shows 0.0 while there is no cart.
     */
    val cartTotal = stateInHere(CartTotalFlow(shoppingUseCase.cart), 0.0)

    /**
     * The Update event runs its instrument refresh inside lock on this flow, so the screen can
     * follow whether that refresh is running.
     */
    private val _isUpdatingInstruments = MutableStateFlow(false)
    val isUpdatingInstruments: StateFlow<Boolean> = _isUpdatingInstruments

    /**
     * Set just before SignPayment is emitted and read by onPaymentSigned; a signature arriving
     * while this is null ends in the generic error.
     */
    private var instrumentToPayWith: PaymentInstrument? = null

    /**
     * True until the first Update: that one maps the current shopping state straight to an effect,
     * while later ones refresh the trip first through invalidateTripState.
     */
    private var setFirstStateInitial = true

    fun onViewEvent(event: SPPaymentViewEvent) {
        // Each event runs in its own coroutine, so a long payment request doesn't hold back later
        // events, and two events can be in progress at once.
        viewModelScope.launch {
            when (event) {
                is SPPaymentViewEvent.Update -> {

                    val hasAreaEnabled = event.isAreaEnabled

                    // listOfNotNull drops the refresh job when aera is off, so awaitAll then waits
                    // for the state job alone; with aera on, both jobs run together.
                    listOfNotNull(
                        if (hasAreaEnabled) async {
                            _isUpdatingInstruments.lock {
                                // Up to 10 calls: each failure lowers the count by one and waits
                                // 500 ms, so ten failures give up after about 5 s, with no error
                                // shown.
                                var retryCount = 10
                                while (!shoppingUseCase.updatePaymentInstruments()) {
                                    retryCount -= 1
                                    delay(500)
                                    if (retryCount <= 0) break
                                }
                            }
                        } else null,
                        async {
                            if (setFirstStateInitial) {
                                val state = shoppingUseCase.shoppingState.value
                                mapShoppingStateToEffectOrNull(state)?.let { newEffect ->
                                    _effect.setEvent(newEffect)
                                }
                                // Cleared after the first run even when the state maps to no
                                // effect.
                                setFirstStateInitial = false
                            } else {
                                invalidateTripState()
                            }
                        }
                    ).awaitAll()
                }
                is SPPaymentViewEvent.RequestPayment -> {
                    when (val item = event.item) {
                        is SPPaymentItem.Instrument -> requestPaymentWithInstrument(item.paymentInstrument)
                        SPPaymentItem.TransferToRegister -> {
                            val cartId = shoppingUseCase.cart.value!!.id
                            _effect.setEvent(
                                SPPaymentViewEffect.ShowTransferToRegister(
                                    cartId = cartId
                                )
                            )
                            delay(1000)
                        }
                        SPPaymentItem.AddPaymentMethod -> Unit // Do nothing
                    }
                }
                is SPPaymentViewEvent.OnItemClick -> Unit
                is SPPaymentViewEvent.SignedPayment -> onPaymentSigned(event.signature)
                is SPPaymentViewEvent.CancelTrip -> {
                    // Only a successful cancel emits TripCancelled; a failed one leaves the screen
                    // as it is, with no error.
                    val isCancelled = shoppingUseCase.cancelShoppingTrip()
                    if (isCancelled) {
                        _effect.setEvent(SPPaymentViewEffect.TripCancelled)
                    }
                }
                is SPPaymentViewEvent.EnsureTripActive -> {
                    // An abandoned trip is reported as cancelled; a trip still running produces no
                    // effect.
                    val isAbandoned = shoppingUseCase.isTripAbandoned()
                    if (isAbandoned) {
                        _effect.setEvent(SPPaymentViewEffect.TripCancelled)
                    }
                }
            }
        }
    }

    /**
     * Second stage of a payment, run when signing returns. A missing cart, store, stored
     * instrument or signature each ends in the generic error before any payment call is made.
     */
    private suspend fun onPaymentSigned(
        signature: String?
    ) {
        val cart = shoppingUseCase.cart.value
        if (cart == null) {
            finishWithError(null)
            return
        }

        val store = shoppingUseCase.store
        if (store == null) {
            finishWithError(null)
            return
        }

        val instrument = instrumentToPayWith
        if (instrument == null) {
            finishWithError(null)
            return
        }

        // A null signature returns from the function through finishWithError inside the argument
        // list, so pay is never called in that case.
        when (val response = paymentService.pay(cart, store, instrument, signature ?: return finishWithError(null))) {
            is HttpResponse.Failure -> {
                // takeIfNotBlank decides whether the server message is shown or finishWithError
                // falls back to the generic text.
                finishWithError(response.msg.takeIfNotBlank())
                return
            }
            is HttpResponse.Success -> {
                val cartId = cart.id
                // Poll the payment status every second while it is pending
                var status = paymentService.getStatus(cartId)
                // The loop has no upper bound: it keeps polling for as long as the status stays
                // Pending.
                while (status == PaymentStatus.Pending) {
                    delay(1000)
                    status = paymentService.getStatus(cartId)
                }
                // A failed or unknown status, or a status that couldn't be read, ends the payment
                if (status !is PaymentStatus.Success) {
                    finishWithError(null)
                    return
                }
                // The trip data is cleared before Paid is emitted with the receipt taken from the
                // successful status.
                shoppingUseCase.clear()
                _effect.setEvent(SPPaymentViewEffect.Paid(status.receipt))
            }
        }
    }

    /**
     * First stage of a payment: it refreshes the trip and acts on its state until it can ask for a
     * signature or must stop. Example: Active ends the trip, waits 1 s and refreshes;
     * WaitingForPayment then emits SignPayment. FailedControl leaves the loop to cancel the trip
     * and show ShowControlFailed.
     */
    private suspend fun requestPaymentWithInstrument(
        instrument: PaymentInstrument
    ) {
        // Only the Active branch after a successful end repeats this loop; every other branch
        // returns or breaks.
        while (true) {
            // On a failed refresh the error is emitted and the request ends.
            if (!shoppingUseCase.updateTripForSuccess()) {
                finishWithError(
                    getApplication<Application>().getString(R.string.sp_shopping_payment_error_fetch_shopping_state)
                )
                return
            }
            val shoppingState = shoppingUseCase.shoppingState.value
            when (shoppingState) {
                ShoppingState.Active -> {
                    // After a successful end, waits 1 s before the loop refreshes the state again.
                    // On failure it shows an error and stops.
                    val success = shoppingUseCase.endShoppingTrip() is HttpResponse.Success
                    if (success) {
                        delay(1000)
                    } else {
                        finishWithError(
                            getApplication<Application>().getString(R.string.sp_shopping_payment_error_end_shopping_trip)
                        )
                        return
                    }
                }
                ShoppingState.Control -> {
                    // Control stops the request with ShowControl, and the chosen instrument is not
                    // stored.
                    _effect.setEvent(SPPaymentViewEffect.ShowControl)
                    return
                }
                ShoppingState.FailedControl -> {
                    // break leaves only this first loop and goes on to the cancel loop below.
                    break
                }
                ShoppingState.Completed -> {
                    shoppingUseCase.clear()
                    _effect.setEvent(SPPaymentViewEffect.ShoppingCompleted)
                    return
                }
                ShoppingState.WaitingForPayment -> {
                    val cart = shoppingUseCase.cart.value
                    if (cart == null) {
                        finishWithError(null)
                        return
                    }
                    val store = shoppingUseCase.store
                    if (store == null) {
                        finishWithError(null)
                        return
                    }
                    // The order id joins cart id and payment reference with no separator, so cart
                    // 42 with reference 7 gives "427"; with no reference there is no signing.
                    val orderId = cart.paymentReference?.let { "${cart.id}$it" }
                    if (orderId != null) {
                        // The sign request covers the UTF-8 bytes of the JSON built by
                        // buildDataJson and of the order id.
                        val signRequest = aeraService.getSignRequest(
                            buildDataJson(cart, store).toByteArray(charset = Charsets.UTF_8),
                            orderId.toByteArray(charset = Charsets.UTF_8),
                            SignType.SIGN
                        )
                        // Stored before the effect so that onPaymentSigned finds it when the
                        // signature comes back.
                        instrumentToPayWith = instrument
                        _effect.setEvent(SPPaymentViewEffect.SignPayment(signRequest, instrument))
                    } else {
                        finishWithError(null)
                    }
                    return
                }
                null -> {
                    finishWithError(null)
                    return
                }
                // Any other state: show its effect, or the generic error, and stop
                else -> {
                    // Reuses the Update mapping for the states left here: Abandoned gives
                    // TripCancelled, ControlInRegister gives its effect, and Cancelled maps to
                    // null and so to the generic error.
                    val otherEffect = mapShoppingStateToEffectOrNull(shoppingState)
                    if (otherEffect != null) _effect.setEvent(otherEffect) else finishWithError(null)
                    return
                }
            }
        }
        // Retries the cancel once a second with no limit until it succeeds, and only then shows
        // ShowControlFailed.
        while (true) {
            val success = shoppingUseCase.cancelShoppingTrip()
            if (success) {
                break
            }
            delay(1000)
        }
        _effect.setEvent(SPPaymentViewEffect.ShowControlFailed)
    }

    /**
     * Every error path ends here; a null message becomes the generic error string.
     */
    private fun finishWithError(msg: String?) {
        _error.setEvent(msg ?: getApplication<Application>().getString(R.string.error_generic))
    }

    /**
     * Refreshes the trip and sets the mapped effect only when it differs from the current content,
     * so an unchanged state is not emitted again. A failed refresh changes nothing, while a null
     * mapping can replace an earlier effect.
     */
    private suspend fun invalidateTripState() {
        val success = shoppingUseCase.updateTripForSuccess()
        if (success) {
            val effect = mapShoppingStateToEffectOrNull(shoppingUseCase.shoppingState.value)
            if (effect != _effect.value.content) _effect.setEvent(effect)
        }
    }

    /**
     * Shared by Update and requestPaymentWithInstrument; states that need no change on the screen
     * give null.
     */
    private fun mapShoppingStateToEffectOrNull(state: ShoppingState?): SPPaymentViewEffect? =
        when (state) {
            ShoppingState.Control -> SPPaymentViewEffect.ShowControl
            ShoppingState.FailedControl -> SPPaymentViewEffect.ShowControlFailed
            is ShoppingState.ControlInRegister -> SPPaymentViewEffect.ShowControlInRegister(
                cartId = shoppingUseCase.cart.value!!.id
            )
            ShoppingState.Abandoned -> SPPaymentViewEffect.TripCancelled
            ShoppingState.Completed -> {
                // Mapping Completed also clears the trip data, so each call made with Completed
                // clears it again.
                shoppingUseCase.clear()
                SPPaymentViewEffect.ShoppingCompleted
            }
            ShoppingState.Active,
            ShoppingState.Cancelled,
            ShoppingState.WaitingForPayment -> null
            null -> null
        }

}
