/*
 * Lists the onboarding pages, each holding the four resources one page needs: an illustration, a
 * header, a subheader and a description of the illustration for screen readers.
 */
package no.prinelor.bella.feature.scanandpay.activation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import no.rema.bella.R

/**
 * The onboarding pages in the order they are shown; the last one leads on to the terms.
 */
enum class SPOnboardingPage(
    @DrawableRes val imageRes: Int,
    @StringRes val headerRes: Int,
    @StringRes val subheaderRes: Int,
    @StringRes val contentDescrRes: Int,
) {
    /**
     * Every field is required, so a new page must supply all four resources, and its place among
     * the entries sets where it appears.
     */
    SCAN(
        R.drawable.sp_onboarding_page_first,
        R.string.sp_onboarding_page_first_header,
        R.string.sp_onboarding_page_first_subheader,
        R.string.ill_sp_onboarding_page_first_content_descr,
    ),
    PAY(
        R.drawable.sp_onboarding_page_second,
        R.string.sp_onboarding_page_second_header,
        R.string.sp_onboarding_page_second_subheader,
        R.string.ill_sp_onboarding_page_second_content_descr,
    ),
    EXIT(
        R.drawable.sp_onboarding_page_third,
        R.string.sp_onboarding_page_third_header,
        R.string.sp_onboarding_page_third_subheader,
        R.string.ill_sp_onboarding_page_third_content_descr,
    ),
}
