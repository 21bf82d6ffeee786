/*
 * Lists the outcomes the product details view model asks the sheet to act on: an error, a red
 * alert for an article, closing, or a removal confirmation.
 */
package no.prinelor.bella.feature.scanandpay.bottomSheets.productdetails

import no.prinelor.bella.data.model.Article
import no.prinelor.bella.feature.scanandpay.data.Cart

sealed class SPProductViewEffect {
    data class Error(val title: String? = null, val msg: String?=null): SPProductViewEffect()
    data class AddProductRedAlert(val article: Article): SPProductViewEffect()
    data object Finish: SPProductViewEffect()
    data class EnsureRemove(val item : Cart.Item): SPProductViewEffect()
}
