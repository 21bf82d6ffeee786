/*
 * Gives the payment methods overview screen its card list, the vippsIKasseActivated flag and a
 * busy flag, each as a state flow. The update method launches a coroutine that refreshes the cards
 * and then the activation status, both inside _isBusy.lock.
 */
package no.prinelor.bella.feature.payment.method.overview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import no.prinelor.bella.data.local.CommonPreference
import no.prinelor.bella.feature.payment.method.vippsikasse.VippsIKasseUseCase
import no.prinelor.bella.service.CardService
import no.prinelor.bella.tools.extensions.lock
import no.prinelor.bella.tools.extensions.stateInHere

class PaymentMethodOverviewViewModel(
    private val cardService: CardService,
    private val vippsIKasseUseCase: VippsIKasseUseCase,
    commonPreference: CommonPreference
) : ViewModel() {

    private val _isBusy = MutableStateFlow(false)
    val isBusy: StateFlow<Boolean> = _isBusy

    val cards = stateInHere(cardService.getCardsFlow(), emptyList())

    val vippsIKasseActivated = stateInHere(commonPreference.isVippsIKasseActivated(), false)

    fun update() {
        viewModelScope.launch {
            _isBusy.lock {
                // Cards are updated first. The activation update runs only after updateCards
                // returns in the same coroutine, so it is skipped if updateCards throws.
                cardService.updateCards()
                vippsIKasseUseCase.updateActivated()
            }
        }
    }
}
