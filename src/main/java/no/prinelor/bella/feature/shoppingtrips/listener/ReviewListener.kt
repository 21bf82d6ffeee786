/*
 * Callback with no arguments, signalling only that review was clicked.
 */
package no.prinelor.bella.feature.shoppingtrips.listener

interface ReviewListener {
    fun onReviewClicked()
}
