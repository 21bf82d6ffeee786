package no.prinelor.bella.feature.holiday

import no.rema.bella.R

/**
 * The holiday that remote config switches on; stored by name under the "HolidayType" preference.
 * profileIcons (the Profile tab's icon) and offerDecorations (the mark on offers) are keyed by the
 * level of the settings slider; a level that is missing keeps the plain look.
 */
enum class HolidayType(
    val hasSettings: Boolean,
    val supportsFallAnimation: Boolean,
    val hasGreeting: Boolean,
    val moodAnimationLevels: List<HolidayLevel> = emptyList(),
    val profileIcons: Map<HolidayLevel, Int> = emptyMap(),
    val offerDecorations: Map<HolidayLevel, Int> = emptyMap(),
) {
    NONE(false, false, false),
    XMAS(
        true, true, true,
        listOf(HolidayLevel.HIGH),
        aboveOff(R.drawable.ic_santa),
        mapOf(HolidayLevel.HIGH to R.drawable.ic_xmas_ball)
    ),
    EASTER(
        true, true, true,
        listOf(HolidayLevel.MEDIUM, HolidayLevel.HIGH),
        aboveOff(R.drawable.ic_easter_chicken),
        mapOf(HolidayLevel.MEDIUM to R.drawable.ic_easter_egg_1, HolidayLevel.HIGH to R.drawable.ic_easter_egg_1)
    ),
    CRAZY_DAYS(false, false, true),
    BBQ(
        true, true, true,
        listOf(HolidayLevel.MEDIUM, HolidayLevel.HIGH),
        aboveOff(R.drawable.ic_bbq_high),
        mapOf(HolidayLevel.HIGH to R.drawable.confetti_bbq_burger)
    ),
    MAYDAY(false, true, false),
    LORNA(false, true, false)
}

private fun aboveOff(icon: Int) = HolidayLevel.values().filter { it != HolidayLevel.OFF }.associateWith { icon }
