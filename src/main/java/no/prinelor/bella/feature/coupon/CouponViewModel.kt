/*
 * Drives a coupon-code entry screen. Screen input arrives through onViewEvent and is applied by
 * copying an immutable state held in a StateFlow, and one-off outcomes go out as Event-wrapped
 * effects on a second flow. On submit, blank input is rejected locally. Otherwise the screen is
 * marked busy while the code is routed either to an availability check or to the remote coupon
 * service, whose response becomes a success effect or an error message.
 */
package no.prinelor.bella.feature.coupon

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import no.prinelor.bella.tools.extensions.getString

import no.prinelor.bella.tools.Event
import no.prinelor.bella.tools.emptyEvent

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import no.rema.bella.R
import no.prinelor.bella.feature.home.FocusOnHeaderUseCase
import no.prinelor.bella.feature.scanandpay.usecase.SPAvailabilityUseCase
import no.prinelor.bella.tools.extensions.setEvent

class CouponViewModel(
    context: Context,
    private val couponService: CouponService,
    private val focusOnHeaderUseCase: FocusOnHeaderUseCase,
    private val spAvailabilityUseCase: SPAvailabilityUseCase
) : AndroidViewModel(context.applicationContext as Application) {

    private val _viewState: MutableStateFlow<EnterCouponCodeViewState> =
        MutableStateFlow(EnterCouponCodeViewState())
    val viewState: StateFlow<EnterCouponCodeViewState> = _viewState

    /**
     * A MutableStateFlow needs an initial value, so emptyEvent() stands in until the first
     * activation result.
     */
    private val _viewEffect: MutableStateFlow<Event<ActivationViewEffect>> =
        MutableStateFlow(emptyEvent())
    val viewEffect: StateFlow<Event<ActivationViewEffect>> = _viewEffect

    fun onViewEvent(viewEvent: EnterCouponCodeViewEvent) {
        // Each event runs in its own coroutine on viewModelScope, which is cancelled when the
        // ViewModel is cleared.
        viewModelScope.launch {
            when (viewEvent) {
                is EnterCouponCodeViewEvent.Submit -> {
                    // Submit carries no text, so it relies on an earlier Set having stored the
                    // code in state.
                    val couponCode = _viewState.value.couponCode
                    // Empty or whitespace-only input shows a non-critical error and never reaches
                    // any service.
                    if (couponCode.isBlank()) {
                        _viewState.value = _viewState.value.copy(
                            error = getString(R.string.error_empty_coupon_field),
                            isErrorCritical = false
                        )
                    } else {
                        // The busy flag stays true for as long as activateCoupon suspends.
                        _viewState.value = _viewState.value.copy(isBusy = true)
                        activateCoupon(couponCode)
                        _viewState.value = _viewState.value.copy(isBusy = false)
                    }
                }
                is EnterCouponCodeViewEvent.Set -> {
                    // Only the text changes here, so any error shown earlier remains until the
                    // next result.
                    _viewState.value = _viewState.value.copy(couponCode = viewEvent.couponCode)
                }
            }
        }
    }

    private suspend fun activateCoupon(couponCode: String) {
        // The check is case-sensitive. For example, "skann42" takes this branch and only emits an
        // effect, while "Skann42" goes to the remote service.
        if(couponCode.startsWith("skann")){
            val isActivated = spAvailabilityUseCase.isActivated()
            setEvent(_viewEffect, if(isActivated) ActivationViewEffect.SPActivated(couponCode) else ActivationViewEffect.SPStartActivation)
        } else {
            submitCouponCodeToRemote(couponCode)
        }
    }

    suspend fun submitCouponCodeToRemote(couponCode: String) {
        when (val couponResponse = couponService.getAndActivateCoupon(couponCode)) {
            is CouponResponse.Success -> {
                // The coupon's header is stored for the home feature before the success effect is
                // emitted.
                focusOnHeaderUseCase.headerId = couponResponse.coupon.header
                _viewState.value = _viewState.value.copy(error = null, isErrorCritical = false)
                setEvent(
                    _viewEffect,
                    ActivationViewEffect.ActivatedRemoteCoupon(couponResponse.coupon)
                )
            }
            else -> {
                // Any response type not listed here maps to null and falls back to the generic
                // message below.
                val errorStringResource = when (couponResponse) {
                    CouponResponse.CodeAlreadyUsed -> R.string.error_package_claimed
                    CouponResponse.CodeExpired -> R.string.error_code_expired
                    CouponResponse.CodeNotActiveYet -> R.string.error_code_not_active_yet
                    CouponResponse.CodeUnknown -> R.string.error_code_doesnot_exist
                    CouponResponse.LimitReached -> R.string.error_code_limit_reached
                    CouponResponse.Error -> R.string.error_generic_extended
                    else -> null
                }
                // Only CodeAlreadyUsed is non-critical. For example, CodeExpired shows
                // error_code_expired with isErrorCritical set to true.
                _viewState.value = _viewState.value.copy(
                    error = getString(
                        errorStringResource ?: R.string.error_generic_extended
                    ),
                    isErrorCritical = couponResponse !is CouponResponse.CodeAlreadyUsed
                )
            }
        }
    }

}
