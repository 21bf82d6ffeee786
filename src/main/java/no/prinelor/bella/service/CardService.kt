/*
 * Keeps the stored payment cards in step with the cards API and turns raw lists into parent cards
 * that carry their linked card. Fresh lists go through handleCards, which fills bank and hasBax,
 * pairs each fake card with its real card and drops the rest, before replaceCards stores them.
 * Stored rows keep the pairing only through parentId, so withChildParentHierarchyApplied rebuilds
 * it on every read, in getCards and in both flows.
 */
package no.prinelor.bella.service

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import no.prinelor.bella.data.local.db.dao.PaymentDao
import no.prinelor.bella.data.model.Card
import no.prinelor.bella.data.remote.api.http.isSuccessfulResponseCode
import no.prinelor.bella.data.remote.api.idp.IdpApi
import no.prinelor.bella.data.remote.api.idp.getAuthGrant
import no.prinelor.bella.data.remote.api.naveo.CardsApi
import no.prinelor.bella.feature.payment.method.CardLogic
import no.prinelor.bella.service.device.NetworkService
import timber.log.Timber

class CardService(
    private val idpApi: IdpApi,
    private val cardsApi: CardsApi,
    private val paymentLocalDao: PaymentDao,
    private val networkService: NetworkService,
    private val bankService: BankService,
) {
    /**
     * Without an auth grant the result is false; a call that throws gives null, which is then
     * judged by isSuccessfulResponseCode.
     */
    private suspend fun removeCardFromIdp(cardId: String): Boolean =
        idpApi.getAuthGrant()?.let { (accessToken, clientId) ->
            runCatching { idpApi.deleteCard(accessToken, clientId, cardId) }
                .getOrNull()
                .isSuccessfulResponseCode()
        } ?: false

    /**
     * Each list the DAO emits is regrouped into parents with linked children, so child rows never
     * appear on their own.
     */
    fun getCardsFlow(): Flow<List<Card>> = CardsFlowMapper(paymentLocalDao.getAllPaymentCardsFlow(), this)

    fun getExpiredCardsCountFlow(): Flow<Int> = ExpiredCardsCountFlow(getCardsFlow())

    /**
     * Stored cards are returned unless a refresh is forced and the network is available; only then
     * is the API list handled, stored and returned.
     */
    suspend fun getCards(forceRefresh: Boolean): List<Card> {
        val cardsFromDb =
            paymentLocalDao.getAllPaymentCards()?.let { withChildParentHierarchyApplied(it) }
                ?: emptyList()

        if (!forceRefresh || !networkService.isNetworkAvailable()) {
            return cardsFromDb
        }
        return try {
            val cards = cardsApi.getCards()
            val handledCards = handleCards(cards)
            paymentLocalDao.replaceCards(handledCards)
            handledCards
        } catch (ex: Exception) {
            Timber.w(ex, "Could not get cards")
            handleCards(cardsFromDb)
        }
    }

    /**
     * Mutates the given cards in place: bank comes from the first four account digits and hasBax
     * from the first six card-number digits.
     */
    suspend fun handleCards(cards: List<Card>): ArrayList<Card> {
        cards.forEach { card ->
            card.accountNo?.let { accountNo ->
                card.bank = bankService.getBankFromTheFirstFourDigits(accountNo.substring(0, 4))
            }
            card.cardNumber?.let { cardNumber ->
                if (cardNumber.isNotEmpty()) {
                    card.hasBax = bankService.isCardBaxEnabled(cardNumber.substring(0, 6))
                }
            }
        }
        // Fake cards are keyed by the three digits before the last one; if two share a key, toMap
        // keeps the later card.
        val fakeTwelveDigitCards = cards.mapNotNull {
            val cardNumber = it.cardNumber
            if (!cardNumber.isNullOrEmpty() && CardLogic.isCardNumberFake(cardNumber)) {
                // Map the 3 digit number from the card number to the card.
                cardNumber.substring(cardNumber.length - 4, cardNumber.length - 1) to it
            } else {
                null
            }
        }.toMap()

        val realCardsWithCreditedAccount = cards.mapNotNull { card ->
            val cardNumber = card.cardNumber
            val hasCardNumber = !cardNumber.isNullOrEmpty()
            val isRealCard = cardNumber?.let { !CardLogic.isCardNumberFake(it) } ?: false
            val hasAccount = card.hasAccount()
            val creditedAccount = card.hasAccount() && cardNumber.isNullOrEmpty()
            val vipps = card.isVipps()
            val idpCard = hasCardNumber && isRealCard
            // A real card with a number is always kept and adopts the fake card with the same key
            // as linkedCard, giving it its own id as parentId. A fake card is kept on its own only
            // if isVipps holds, because creditedAccount needs an empty number. A card without a
            // number is kept if it isVipps or has an account.
            when {
                idpCard -> {
                    card.apply {
                        // Find the 3 digit number from the card number. Ex.
                        // 4156 26?? ???? 1234 -> 123
                        // 4156 26?? ???? 9999 -> 999
                        val threeDigitNumber =
                            card.cardNumber?.let {
                                it.substring(
                                    startIndex = it.length - 4,
                                    endIndex = it.length - 1
                                )
                            }
                        if (threeDigitNumber?.let { fakeTwelveDigitCards.containsKey(it) } == true) {
                            val foundCard = fakeTwelveDigitCards[threeDigitNumber]
                            foundCard?.parentId = this.id
                            this.linkedCard = foundCard
                        }
                    }
                }

                isRealCard && hasAccount || vipps || creditedAccount -> card
                else -> null
            }
        }

        // The kept cards are reversed, sorted in place by CardLogic.sortCards and copied into a
        // new ArrayList.
        return realCardsWithCreditedAccount.reversed()
            .toMutableList()
            .also { CardLogic.sortCards(it) }
            .let { ArrayList(it) }
    }

    /**
     * Unlike getCards, this ignores network state and reports any Throwable as a failed Result
     * instead of falling back to stored cards.
     */
    suspend fun updateCards(): Result<Unit> = withContext(Dispatchers.IO) {
        return@withContext try {
            val cards = cardsApi.getCards()
            val handledCards = handleCards(cards)

            paymentLocalDao.replaceCards(handledCards)
            Result.success(Unit)
        } catch (ex: Throwable) {
            Timber.w(ex, "Couldn't update cards")
            Result.failure(ex)
        }
    }

    /**
     * A 400 from the cards API sends the deletion to removeCardFromIdp instead; any other
     * response, or null when the call throws, is judged by isSuccessfulResponseCode.
     */
    suspend fun removeCard(cardId: String): Boolean = withContext(Dispatchers.IO) {
        val isDeleted = runCatching { cardsApi.deleteCard(cardId) }.getOrNull()
            .let {
                val code400 = 400
                val isInvalidCard = it?.code() == code400

                if (isInvalidCard) {
                    removeCardFromIdp(cardId)
                } else {
                    it.isSuccessfulResponseCode()
                }
            }

        // The local row goes only after a successful remote deletion, so a failed call leaves the
        // card listed.
        if (isDeleted) {
            paymentLocalDao.deletePaymentCard(cardId)
        }
        isDeleted
    }

    companion object {
        /**
         * Cards with a null parentId are returned as parents. Every other card becomes linkedCard
         * of the parent whose id equals its parentId, with the last such child winning. Children
         * without a matching parent are dropped. E.g. A (no parentId) and B (parentId = A.id) give
         * [A] with A.linkedCard = B.
         */
        @JvmStatic
        fun withChildParentHierarchyApplied(cards: List<Card>): ArrayList<Card> {
            val parents = ArrayList<Card>()

            for (card in cards) {
                if (card.parentId == null) {
                    parents.add(card)
                }
            }
            val children = cards - parents.toSet()
            children.forEach { child ->
                val parentId = child.parentId
                if (parentId != null) {
                    val parent = parents.firstOrNull { it.id == parentId }
                    parent?.linkedCard = child
                }
            }
            return parents
        }
    }
}
