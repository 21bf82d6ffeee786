/*
 * Sealed set of one-off effects: start skann activation, return an activated code, or confirm a
 * Coupon.
 */
package no.prinelor.bella.feature.coupon

import no.prinelor.bella.data.model.Coupon

sealed class ActivationViewEffect {
    object SPStartActivation : ActivationViewEffect()

    data class SPActivated(val code: String) : ActivationViewEffect()
    data class ActivatedRemoteCoupon(val coupon: Coupon) : ActivationViewEffect()
}
