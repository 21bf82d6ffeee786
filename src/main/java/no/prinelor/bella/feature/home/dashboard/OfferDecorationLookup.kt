/*
 * Returns the offer decoration resource for a holiday level from the type's map, or null when that
 * level has no entry.
 */
package no.prinelor.bella.feature.home.dashboard

import no.prinelor.bella.feature.holiday.HolidayLevel
import no.prinelor.bella.feature.holiday.HolidayType

object OfferDecorationLookup {
    operator fun invoke(type: HolidayType, level: HolidayLevel): Int? {
        return type.offerDecorations[level]
    }
}
