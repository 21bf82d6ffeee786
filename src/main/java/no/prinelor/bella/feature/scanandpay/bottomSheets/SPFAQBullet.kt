package no.prinelor.bella.feature.scanandpay.bottomSheets

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import no.rema.bella.R

/**
 * The steps of a Scan & Pay trip, numbered in declaration order on the FAQ sheet.
 */
enum class SPFAQBullet(
    @DrawableRes val imageRes: Int,
    @StringRes val textRes: Int,
    @StringRes val contentDescrRes: Int,
) {
    SCAN(R.drawable.sp_faq_scan, R.string.sp_faq_bullet_scan, R.string.ill_sp_faq_scan_content_descr),
    BAG(R.drawable.sp_faq_bag, R.string.sp_faq_bullet_bag, R.string.ill_sp_faq_bag_content_descr),
    PAY(R.drawable.sp_faq_pay, R.string.sp_faq_bullet_pay, R.string.ill_sp_faq_pay_content_descr),
    EXIT(R.drawable.sp_faq_exit, R.string.sp_faq_bullet_exit, R.string.ill_sp_faq_exit_content_descr),
}
