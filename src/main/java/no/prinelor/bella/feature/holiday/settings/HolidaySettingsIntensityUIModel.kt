/*
 * Resource ids for the settings image and its background, defaulting to a placeholder and surface
 * colour.
 */
package no.prinelor.bella.feature.holiday.settings

import no.rema.bella.R

data class HolidaySettingsIntensityUIModel(
    val backgroundImageRes: Int = R.drawable.image_promotions_placeholder,
    val backgroundColorRes: Int = R.color.backgroundSurface
)
