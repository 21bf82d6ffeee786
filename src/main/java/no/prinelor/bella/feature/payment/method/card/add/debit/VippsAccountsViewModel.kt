/*
 * Lets the user link Vipps bank accounts once an authorization code has been captured from the
 * Vipps web page. onVippsCodeFetched fetches the accounts with that code, then compares them with
 * cards that already carry an account number to choose the step shown. The user toggles accounts
 * into a selection set. connectSelectedAccounts sends that set, then polls card updates until
 * every selected account number appears, and only then emits ConnectedAccounts.
 * _isConnectingAccounts is passed to lock as its mutex and is exposed as isConnectingAccounts.
 */
package no.prinelor.bella.feature.payment.method.card.add.debit

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import no.prinelor.bella.tools.Event
import no.prinelor.bella.tools.emptyEvent

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.firstOrNull

import no.prinelor.bella.data.model.Card
import no.prinelor.bella.data.model.VippsAccount
import no.prinelor.bella.service.CardService
import no.prinelor.bella.service.VippsIntegrationService
import no.prinelor.bella.tools.HttpResponse
import no.prinelor.bella.tools.extensions.lock
import no.prinelor.bella.tools.extensions.setEvent

@HiltViewModel
class VippsAccountsViewModel @Inject constructor(
    application: Application,
    val vippsIntegrationService: VippsIntegrationService,
    val cardService: CardService,
) : AndroidViewModel(application) {

    /**
     * Starts as Busy() with default arguments; onVippsCodeFetched later sets
     * Busy(isFetchingAccounts = true) before the network call.
     */
    val _step = MutableStateFlow<VippsAccountsStep>(VippsAccountsStep.Busy())
    val step: StateFlow<VippsAccountsStep> = _step
    /**
     * Membership depends on VippsAccount equality, because toggling removes or adds by that
     * equality.
     */
    val _selectedAccounts = MutableStateFlow<Set<VippsAccount>>(emptySet())
    val _viewEffect = MutableStateFlow(emptyEvent<VippsAccountsViewEffect>())
    val viewEffect: StateFlow<Event<VippsAccountsViewEffect>> = _viewEffect
    val _isConnectingAccounts = MutableStateFlow(false)
    val isConnectingAccounts: StateFlow<Boolean> = _isConnectingAccounts

    /**
     * Has no retry limit: it returns only once the cards flow's first value holds every selected
     * accNumber. If the flow yields nothing, the check is false and polling goes on.
     */
    private suspend fun awaitAccountAvailability() {
        suspend fun allAccountsAvailable(): Boolean {
            val cards = cardService.getCardsFlow().firstOrNull() ?: return false
            // Blank and null account numbers are dropped; e.g. cards A, "" and null with selection
            // {A, B} give [A], so the loop waits another second.
            val availableAccountNumbers = cards
                .mapNotNull { card -> card.accountNo?.takeIf { it.isNotEmpty() } }
            val targetAccountNumbers = _selectedAccounts.value
                .map { it.accNumber }
            return availableAccountNumbers.containsAll(targetAccountNumbers)
        }
        val retryInterval = 1.seconds
        // Ask backend to update our cards.
        delay(retryInterval)
        cardService.updateCards()
        while (allAccountsAvailable().not()) {
            delay(retryInterval)
            cardService.updateCards()
        }
    }

    // region Accounts
    private suspend fun onVippsAccountsFetched(accounts: List<VippsAccount>) {
        // An empty list ends here, without fetching cards.
        if (accounts.isEmpty()) {
            _step.value = VippsAccountsStep.NoAccountsInVipps
            return
        }
        // Matches accNumber against accountNo; e.g. Vipps accounts A and B with an authorized card
        // A give SelectAccounts([B]).
        val authorizedCards: List<Card> = cardService.getCards(forceRefresh = true)
            .filter { it.hasAccount() }
        val notAuthorizedAccounts = accounts.filterNot { account ->
            authorizedCards.any { card -> card.accountNo == account.accNumber }
        }
        _step.value = when {
            notAuthorizedAccounts.isEmpty() -> VippsAccountsStep.AllAccountsAlreadyAdded
            else -> VippsAccountsStep.SelectAccounts(notAuthorizedAccounts)
        }
    }

    fun toggleAccountSelection(account: VippsAccount) {
        with(_selectedAccounts) {
            this.value = this.value.toMutableSet().apply {
                // remove returns false when the account is absent, so one pass either unselects it
                // or selects it.
                if (remove(account).not()) add(account)
            }
        }
    }

    fun connectSelectedAccounts(sharedAccountInfoAcknowledged: Boolean) {
        viewModelScope.launch {
            lock(mutex = _isConnectingAccounts) {
                // Acknowledgement is checked before the selection, so an unacknowledged call
                // always asks about shared accounts, even with nothing selected.
                if (!sharedAccountInfoAcknowledged) {
                    _viewEffect.setEvent(VippsAccountsViewEffect.InformAboutSharedAccounts)
                    return@lock
                }
                val selectedAccounts = _selectedAccounts.value
                // An empty selection ends silently, with no view effect.
                if (selectedAccounts.isEmpty()) return@lock
                val isSuccess = vippsIntegrationService.connectVippsAccounts(selectedAccounts.toList())
                when (isSuccess) {
                    true -> {
                        awaitAccountAvailability()
                        _viewEffect.setEvent(VippsAccountsViewEffect.ConnectedAccounts)
                    }

                    false -> _viewEffect.setEvent(VippsAccountsViewEffect.UnknownError)
                }
            }
        }
    }
    // endregion

    // region Vipps web page intercept
    fun onVippsCodeFetched(code: String) {
        viewModelScope.launch {
            _step.value = VippsAccountsStep.Busy(isFetchingAccounts = true)
            when (val response = vippsIntegrationService.getAccounts(code = code)) {
                is HttpResponse.Success -> onVippsAccountsFetched(accounts = response.payload)
                is HttpResponse.Failure -> {
                    // Only HTTP 400 maps to PhoneMismatchError; the step is left as set above and
                    // only an effect is emitted.
                    val event = when (response.code) {
                        400 -> VippsAccountsViewEffect.PhoneMismatchError
                        else -> VippsAccountsViewEffect.UnknownError
                    }
                    _viewEffect.setEvent(event)
                }
            }
        }
    }
    // endregion
}
