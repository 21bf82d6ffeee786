/*
 * Lists the one-off effects the shopping screen can receive, each as a subtype of a sealed class,
 * so an exhaustive when must handle every case. Some effects carry no data, while others carry the
 * cart item or article they concern.
 */
package no.prinelor.bella.feature.scanandpay.shopping

import no.prinelor.bella.data.model.Article
import no.prinelor.bella.feature.scanandpay.data.Cart

sealed class SPShoppingViewEffect {
    /**
     * Title and message both default to null, so an error can be raised with neither of them.
     */
    data class Error(val title: String? = null, val msg: String? = null) : SPShoppingViewEffect()
    data object ProceedToPayment : SPShoppingViewEffect()
    data class ShowFreeItemUpsell(val item: Cart.Item) : SPShoppingViewEffect()
    data class EndTripRedAlert(val item: Cart.Item) : SPShoppingViewEffect()
    data class AddProductRedAlert(val article: Article) : SPShoppingViewEffect()
    data class ItemNotRemoved(val item: Cart.Item) : SPShoppingViewEffect()
    /**
     * Carries the PLU string alongside the article it was entered for.
     */
    data class PluShowWeightInfo(val article: Article, val plu: String) : SPShoppingViewEffect()
    data class PluChangeProductPieces(val article: Article, val item: Cart.Item) : SPShoppingViewEffect()
    data object PantError : SPShoppingViewEffect()
    data object PossibleControlInfo: SPShoppingViewEffect()
    data object TripCancelled: SPShoppingViewEffect()
    data object EnsureEndTrip: SPShoppingViewEffect()
    data class EnsureRemove(val item: Cart.Item): SPShoppingViewEffect()
    data object AgeRequirement: SPShoppingViewEffect()
}
