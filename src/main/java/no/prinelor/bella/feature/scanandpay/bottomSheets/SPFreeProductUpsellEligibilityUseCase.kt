package no.prinelor.bella.feature.scanandpay.bottomSheets

import no.prinelor.bella.feature.scanandpay.data.Cart
import no.prinelor.bella.service.FeatureService

/**
 * Decides when the free-product sheet is shown: for a priced product that a discount makes free,
 * once per product and trip. The trip's end clears the products already shown.
 */
class SPFreeProductUpsellEligibilityUseCase(private val featureService: FeatureService) {

    val gtins = mutableSetOf<String>()

    fun isEligible(item: Cart.Item): Boolean =
        item.product.price > 0.0 && item.total == 0.0 && gtins.add(item.product.barcode.data)
}
