/*
 * One-off receipt screen actions, such as requesting a review.
 */
package no.prinelor.bella.feature.shoppingtrips.receiptdetail

sealed class ReceiptDetailEffect {
    data object RequestPlayReview : ReceiptDetailEffect()
}
