/*
 * Exposes one payment card, looked up by id in the card service's stream, and deletes it on
 * request. card follows the cards flow and is null when no card matches the id. deleteCard runs in
 * the view model scope and wraps its work in lock on isDeletingCard. Inside, it removes the card
 * and then any linked card, and publishes the outcome as an event in deleteCardResult.
 */
package no.prinelor.bella.feature.payment.method.card.details

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import no.prinelor.bella.service.CardService
import no.prinelor.bella.service.firebase.FirebaseAnalyticsService
import no.prinelor.bella.tools.Event
import no.prinelor.bella.tools.emptyEvent
import no.prinelor.bella.tools.extensions.lock
import no.prinelor.bella.tools.extensions.setEvent
import no.prinelor.bella.tools.extensions.stateInHere

internal class CardDetailsViewModel(
    private val cardId: String,
    context: Context,
    private val cardService: CardService
) : AndroidViewModel(context.applicationContext as Application) {

    private val _isDeletingCard = MutableStateFlow(false)
    val isDeletingCard: StateFlow<Boolean> = _isDeletingCard
    private val _deleteCardResult = MutableStateFlow(emptyEvent<Boolean>())
    val deleteCardResult: StateFlow<Event<Boolean>> = _deleteCardResult

    /**
     * firstOrNull yields null when no card in the list has cardId; if several match, the first one
     * wins.
     */
    val card = stateInHere(
        cardService.getCardsFlow()
            .map { cards -> cards.firstOrNull { it.id == cardId } }
    )

    fun deleteCard() {
        viewModelScope.launch {
            _isDeletingCard.lock {
                val result = deleteCardFromRemote()
                // The analytics event is logged only on success, but the result event is set
                // either way.
                if (result) FirebaseAnalyticsService.logFirebaseEvent("payment_delete_card_completed", null)
                _deleteCardResult.setEvent(result)
            }
        }
    }

    private suspend fun deleteCardFromRemote(): Boolean {
        // Read before the removal: once the card's row is gone, card holds null.
        val linkedCardId = card.value?.linkedCard?.id
        // If removing the main card fails, this returns false and the linked card is left alone.
        if (!cardService.removeCard(cardId)) return false

        // TODO Does this need error handling?
        linkedCardId?.let { cardService.removeCard(it) }

        // The value returned reflects only the main card's removal.
        return true
    }
}
