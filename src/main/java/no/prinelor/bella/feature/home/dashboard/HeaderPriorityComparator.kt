package no.prinelor.bella.feature.home.dashboard

import no.prinelor.bella.data.model.DiscountOffer

/**
 * Orders headers by ascending priority, the same first key that offerComparator uses; without a
 * map of each header's offers, ties stay equal.
 */
class HeaderPriorityComparator(private val map: Map<DiscountOffer.Header, List<DiscountOffer>> = emptyMap()) :
    Comparator<DiscountOffer.Header> {
    override fun compare(first: DiscountOffer.Header, second: DiscountOffer.Header): Int {
        // A lower priority value sorts first.
        return if (first.priority != second.priority) {
            first.priority.compareTo(second.priority)
        } else {
            val firstFirstOffer = map[first]?.firstOrNull()
            val secondFirstOffer = map[second]?.firstOrNull()

            // Ties are broken by the first offer of each group. If either group is empty, the
            // priorities are equal and 0 is returned.
            if (firstFirstOffer != null && secondFirstOffer != null) {
                offerComparator.compare(firstFirstOffer, secondFirstOffer)
            } else first.priority.compareTo(second.priority)
        }
    }
}
