package no.prinelor.bella.feature.payment.method.vippsikasse

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import no.rema.bella.R

/**
 * The numbered steps on the Vipps i kasse screen, in the order they are shown.
 */
enum class VippsIKasseBullets(
    @DrawableRes val imageRes: Int,
    @StringRes val textRes: Int,
    @StringRes val contentDesctRes: Int?,
) {
    ACTIVATE(R.drawable.vipps_logo, R.string.vipps_i_kasse_bullet_activate, R.string.vipps_i_kasse_bullet_activate_contentdesc),
    PAY(R.drawable.ic_payment_method_cash_register, R.string.vipps_i_kasse_bullet_pay, R.string.vipps_i_kasse_bullet_pay_contentdesc),
    REGISTERED(R.drawable.ic_payment_method_ok, R.string.vipps_i_kasse_bullet_registered, null),
}
