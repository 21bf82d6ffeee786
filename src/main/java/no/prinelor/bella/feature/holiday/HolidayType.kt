package no.prinelor.bella.feature.holiday

/**
 * The holiday that remote config switches on; stored by name under the "HolidayType" preference.
 */
enum class HolidayType(val hasSettings: Boolean, val supportsFallAnimation: Boolean) {
    NONE(false, false),
    XMAS(true, true),
    EASTER(true, true),
    CRAZY_DAYS(false, false),
    BBQ(true, true),
    MAYDAY(false, true),
    LORNA(false, true)
}
