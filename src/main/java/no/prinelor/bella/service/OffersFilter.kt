package no.prinelor.bella.service

import java.util.Date

import no.prinelor.bella.data.model.DiscountOffer

/**
 * Filter list of offers for decide what to display in UI.
 * consent_maze offers are filtered when hideConsentMaze is set.
 * Also, we filter offers that have "validTo" older than now.
 * @param offers List of offers we want to filter
 * @param hideConsentMaze Flag that indicates whether we want to hide consent maze offers
 */
fun filterOffers(offers: List<DiscountOffer>, hideConsentMaze: Boolean): List<DiscountOffer> {
    // Captured once, so every offer is compared with the same instant in epoch milliseconds.
    val nowDate = Date().time
    return offers
        .filter { offer -> !(hideConsentMaze && offer.urlMarketing?.contains("consent_maze") ?: false) }
        .filter { offer -> offer.validTo > nowDate }
}
