package no.prinelor.bella.feature.payment.method

import no.prinelor.bella.data.model.Card

object CardLogic {

    // Numbers with a prefix in 2221..2760 followed by two digits in 51..55 are treated as fake.
    @JvmStatic
    fun isCardNumberFake(cardNumber: String): Boolean {
        if (cardNumber.isEmpty() || cardNumber.length < 6) {
            return false
        }
        // Throws NumberFormatException if either slice does not parse as an integer. Example:
        // "222152" gives 2221 and 52, so it counts as fake.
        val bin = Integer.parseInt(cardNumber.substring(startIndex = 0, endIndex = 4))
        val last2 = Integer.parseInt(cardNumber.substring(startIndex = 4, endIndex = 6))
        return bin in 2221..2760 && last2 in 51..55
    }

    // Sorts in place, stably, by CardSortComparator.
    @JvmStatic
    fun sortCards(cards: MutableList<Card>) {
        cards.sortWith(CardSortComparator())
    }
}
