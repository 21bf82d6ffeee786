package no.prinelor.bella.data.model

/**
 * Plain string identifiers; changing a value makes it name a different consent.
 */
const val GLOBAL_CONSENT_ID = "global"
const val CONSENT_PERSONAL_PRICING_ID = "personalPricing"
const val SUBCONSENT_PRICING_ID = "pricing"
