/*
 * Closed set of outcomes for a scanned code. Every variant keeps the GTIN or raw text in value,
 * and the PLU variants also carry the PLU and the looked-up Article.
 */
package no.prinelor.bella.feature.scanandpay.usecase

import no.prinelor.bella.data.model.Article

sealed class SPGtin(open val value: String) {
    data class Pant(override val value: String) : SPGtin(value)
    data class Bag(override val value: String) : SPGtin(value)
    data class PluPiece(val plu: String, override val value: String, val article: Article) : SPGtin(value)
    data class PluWeight(val plu: String, override val value: String, val article: Article) : SPGtin(value)
    /**
     * value holds the GTIN cut from a QR payload, while gs1 keeps the whole scanned payload.
     */
    data class GS1(override val value: String, val gs1: String): SPGtin(value)
    data class Silenced(override val value: String) : SPGtin(value)
    data class Unclassified(override val value: String) : SPGtin(value)
}
