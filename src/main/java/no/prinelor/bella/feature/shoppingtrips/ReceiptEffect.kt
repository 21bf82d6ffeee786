/*
 * Closed set of receipt effects: a data error, a link, or a link failure.
 */
package no.prinelor.bella.feature.shoppingtrips

sealed class ReceiptEffect {
    data object ErrorData : ReceiptEffect()

    data class MazeLinkEffect(val mazeLink: String) : ReceiptEffect()

    data object MazeLinkError : ReceiptEffect()
}
