package no.prinelor.bella.feature.home.dashboard

import no.prinelor.bella.data.model.DiscountOffer

class HeaderPriorityComparator : Comparator<DiscountOffer.Header> {

    override fun compare(o1: DiscountOffer.Header, o2: DiscountOffer.Header): Int {
        // Ascending priority, the same first key that offerComparator uses.
        return o1.priority.compareTo(o2.priority)
    }
}
