/*
 * Texts and icon resource ids for the screen's title, header, slider icons and three slider
 * labels.
 */
package no.prinelor.bella.feature.holiday.settings

data class HolidaySettingsUIModel(
    val title: String = "",
    val header: String = "",
    val lowText: String = "",
    val mediumText: String = "",
    val highText: String = "",
    val lowDrawableRes: Int = 0,
    val highDrawableRes: Int = 0
)
