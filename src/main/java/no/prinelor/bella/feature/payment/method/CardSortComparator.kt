package no.prinelor.bella.feature.payment.method

import java.util.Comparator

import no.prinelor.bella.data.model.Card

// Expired cards and cards that only offer the bax option come first; null cards come last.
class CardSortComparator : Comparator<Card> {
    override fun compare(o1: Card?, o2: Card?): Int {
        if (o1 == null) return 1
        if (o2 == null) return -1
        val bx1 = o1.hasBaxOption() && !o1.hasLinkedCard() && !o1.hasAccount()
        val bx2 = o2.hasBaxOption() && !o2.hasLinkedCard() && !o2.hasAccount()
        val expired1 = o1.isExpired()
        val expired2 = o2.isExpired()

        // Expiry is compared first. The bax-only flag breaks ties only between cards with the same
        // expiry state, and equal cards keep their order in a stable sort.
        if (expired1 && !expired2) return -1
        if (!expired1 && expired2) return 1
        if (bx1 && !bx2) return -1
        if (!bx1 && bx2) return 1
        return 0
    }
}
