/*
 * Bundles offers, non-activated offers and offer headers into one response.
 */
package no.prinelor.bella.data.remote.api.relevate.model

import no.prinelor.bella.data.model.DiscountOffer
import no.prinelor.bella.data.model.NonActivatedOffer

/**
 * With all defaults, RemoteOffersDto() yields three empty lists.
 */
data class RemoteOffersDto(
    val offers: List<DiscountOffer> = emptyList(),
    val nonactivatedoffers: List<NonActivatedOffer> = emptyList(),
    val headers: List<DiscountOffer.Header> = emptyList(),
)
