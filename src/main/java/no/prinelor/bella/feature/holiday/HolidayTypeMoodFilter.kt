/*
 * Returns the holiday type only if its mood animation levels contain the given level, otherwise
 * null.
 */
package no.prinelor.bella.feature.holiday

object HolidayTypeMoodFilter : (HolidayType, HolidayLevel) -> HolidayType? {

    override fun invoke(type: HolidayType, lvl: HolidayLevel): HolidayType? {
        return type.takeIf { it.moodAnimationLevels.contains(lvl) }
    }
}
