package no.prinelor.bella.feature.scanandpay.data

/**
 * The state of a trip at its end step. The statuses arrive as ordinals of the enums below; the
 * cart only when it was asked for.
 */
data class EndShoppingTripState(
    val id: String,
    val cart: Cart? = null,
    val shoppingTripStatus: Int,
    val paymentAllowedStatus: Int,
    val paymentBlockedReason: Int? = null,
) {
    enum class ShoppingTripStatus { ACTIVE, CHECKED_IN, ABANDONED, COMPLETED, CANCELLED }

    enum class PaymentAllowedStatus { NOT_ALLOWED, WAITING_FOR_AGE_VERIFICATION, ALLOWED, BLOCKED }

    enum class PaymentBlockedReason { AGE_VERIFICATION_DISABLED, CONTROL_FAILED }
}
