/*
 * Inputs the coupon screen sends to CouponViewModel.onViewEvent.
 */
package no.prinelor.bella.feature.coupon

sealed class EnterCouponCodeViewEvent {
    object Submit : EnterCouponCodeViewEvent()
    data class Set(val couponCode: String) : EnterCouponCodeViewEvent()
}
