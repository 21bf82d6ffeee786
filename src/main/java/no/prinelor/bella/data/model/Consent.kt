package no.prinelor.bella.data.model

import java.io.Serializable

/**
 * Plain string identifiers; changing a value makes it name a different consent.
 */
const val GLOBAL_CONSENT_ID = "global"
const val CONSENT_PERSONAL_PRICING_ID = "personalPricing"
const val SUBCONSENT_PRICING_ID = "pricing"

/**
 * A consent of the user's identity account, with its sub-consents as children.
 */
data class Consent(
    val id: String,
    val title: String,
    val text: String,
    val version: String,
    val status: Status,
    val children: List<Consent>
) : Serializable {
    enum class Status { ACCEPTED, REJECTED }
}
