/*
 * Result variants: Success wraps a Coupon, and each other singleton marks a distinct non-success
 * outcome that carries no data.
 */
package no.prinelor.bella.feature.coupon

import no.prinelor.bella.data.model.Coupon

sealed class CouponResponse {
    data class Success(val coupon: Coupon) : CouponResponse()
    object Error : CouponResponse()
    object LimitReached : CouponResponse()
    object CodeNotActiveYet : CouponResponse()
    object CodeExpired : CouponResponse()
    object CodeAlreadyUsed : CouponResponse()
    object CodeUnknown : CouponResponse()
}
