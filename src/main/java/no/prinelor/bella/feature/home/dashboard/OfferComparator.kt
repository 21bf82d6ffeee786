/*
 * Orders discount offers by ascending header priority, then by newest validFrom first, then by
 * discount header text.
 */
package no.prinelor.bella.feature.home.dashboard

import no.prinelor.bella.data.model.DiscountOffer

class OfferComparator : Comparator<DiscountOffer> {

    override fun compare(o1: DiscountOffer, o2: DiscountOffer): Int {
        return if (o1.offerHeader.priority != o2.offerHeader.priority) {
            o1.offerHeader.priority.compareTo(o2.offerHeader.priority)
        } else if (o1.validFrom != o2.validFrom) {
            (o2.validFrom - o1.validFrom).toInt()
        } else if (o1.validFrom == o2.validFrom) {
            o1.discountHeaderText.compareTo(o2.discountHeaderText)
        } else {
            -1
        }
    }
}
