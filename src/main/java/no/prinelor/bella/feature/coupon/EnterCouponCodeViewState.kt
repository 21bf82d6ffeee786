/*
 * Immutable screen state that CouponViewModel replaces through copy on every change.
 */
package no.prinelor.bella.feature.coupon

data class EnterCouponCodeViewState(
    val couponCode: String = "",
    val isBusy: Boolean = false,
    val error: String? = null,
    val isErrorCritical: Boolean = false
)
