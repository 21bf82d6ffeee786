/*
 * Ends the trip through the use case and maps the HTTP result to one view effect. Success
 * refreshes the trip, then moves on to payment. Failure gives a generic Error, unless the code is
 * 400, RED_ALERT is enabled and a cart item carries the red alert error code.
 */
package no.prinelor.bella.feature.scanandpay.shopping

import no.prinelor.bella.feature.scanandpay.data.Cart
import no.prinelor.bella.service.Feature
import no.prinelor.bella.tools.HttpResponse
import no.prinelor.bella.tools.extensions.setEvent

/**
 * Protected use of endShoppingTrip, that notifies of its result.
 */
internal suspend fun SPShoppingViewModel.endShoppingTripAndNotify() {
    with(_viewEffect) {
        shoppingUseCase.endShoppingTrip().let { result ->
            when (result) {
                is HttpResponse.Failure -> {
                    if (result.code == 400) {
                        if (featureService.isFeatureEnabled(Feature.RED_ALERT)) {
                            val redAlertCartItem =
                                shoppingUseCase._cart.value?.items?.find {
                                    it.product.extensionData?.errorCodeEnum == Cart.Item.Product.Extension.ErrorCode.RED_ALERT
                                }

                            if (redAlertCartItem != null) {
                                setEvent(SPShoppingViewEffect.EndTripRedAlert(redAlertCartItem))
                            } else {
                                setEvent(SPShoppingViewEffect.Error())
                            }
                        } else {
                            setEvent(SPShoppingViewEffect.Error())
                        }
                    } else {
                        setEvent(SPShoppingViewEffect.Error())
                    }
                }
                is HttpResponse.Success -> {
                    // The trip is refreshed before the payment effect is set.
                    shoppingUseCase.updateTrip()
                    setEvent(SPShoppingViewEffect.ProceedToPayment)
                }
            }
        }
    }
}
