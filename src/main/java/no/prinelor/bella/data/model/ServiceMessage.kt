package no.prinelor.bella.data.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

import no.rema.bella.R

/**
 * A message from remote config, shown as a banner on the screen that its location names.
 */
data class ServiceMessage(
    val message: String,
    val location: Location,
    val type: Type,
    val platform: Platform
) {
    enum class Platform { ANDROID, IOS }

    /**
     * Matched by ordinal to the integer the message carries; NONE is never shown.
     */
    enum class Type(
        @ColorRes val backgroundColorRes: Int,
        @DrawableRes val iconRes: Int,
        @ColorRes val textColorRes: Int
    ) {
        NONE(R.color.surface_neutral_default, R.drawable.ic_banner_info, R.color.text_default),
        INFO(R.color.surface_neutral_default, R.drawable.ic_banner_info, R.color.text_default),
        WARNING(R.color.surface_warning_subtle, R.drawable.ic_banner_warning, R.color.text_default),
        ERROR(R.color.surface_danger_subtle1, R.drawable.ic_banner_error, R.color.text_default)
    }

    enum class Location { FORDEG, HANDLETURER, PROFIL, AEKODE, LOGIN, SARDAR, VILKAR }
}
