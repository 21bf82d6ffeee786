/*
 * Holds the loaded receipt screen content: a heading, a subheading and the detail rows.
 */
package no.prinelor.bella.feature.shoppingtrips.receiptdetail

import no.prinelor.bella.feature.shoppingtrips.wrapper.ReceiptDetailWrapper

data class DataReady(
    val title: String = "",
    val subTitle: String = "",
    val details: List<ReceiptDetailWrapper> = listOf(),
) : ReceiptDetailViewState()
