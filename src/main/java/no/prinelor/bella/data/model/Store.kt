/*
 * Models a store with its address and opening hours, deriving display text from the raw fields.
 * The raw hour strings stay private. Callers read the formatted properties, which run each string
 * through the file-level formatOpeningHours, while isOpenNow parses openingHoursToday against the
 * current clock. Instances are Serializable, as is the nested deviation type, so they can be
 * passed as a whole.
 */
package no.prinelor.bella.data.model

import java.io.Serializable
import no.prinelor.bella.tools.extensions.takeIfNotBlank
import org.threeten.bp.LocalDateTime

data class Store(
    val id: String,
    val number: String,
    val name: String,

    private val street: String? = null,
    private val zipCode: String? = null,
    private val city: String? = null,
    val openingHoursToday: String? = null,
    private val openingHoursWeekdays: String? = null,
    private val openingHoursSaturdays: String? = null,
    private val openingHoursSundays: String? = null,

    val openingHourDeviations: List<OpeningHourDeviation> = emptyList()
) : Serializable {

    val address: String?
        get() {
            // Zip code and city join with a space, e.g. "0150" and "Oslo" give "0150 Oslo"; a
            // missing part is dropped instead of leaving a stray space.
            val cityCode = listOf(zipCode, city)
                .filterNotNull()
                .joinToString(separator = " ")
                .takeIfNotBlank()

            // Street and the city part join with a comma, e.g. "Main St 1, 0150 Oslo"; when
            // nothing is present, the empty join goes to takeIfNotBlank.
            return listOf(street, cityCode)
                .filterNotNull()
                .joinToString(separator = ", ")
                .takeIfNotBlank()
        }

    /**
     * Each formatted value is null when the raw string is null or has no part after "-";
     * "08:00:00-21:00:00" becomes "08:00 - 21:00".
     */
    val formattedOpeningHoursForSaturdays: String?
        get() = openingHoursSaturdays?.formatOpeningHours()

    val formattedOpeningHoursForSundays: String?
        get() = openingHoursSundays?.formatOpeningHours()

    val formattedOpeningHoursForToday: String?
        get() = openingHoursToday?.formatOpeningHours()

    val formattedOpeningHoursForWeekdays: String?
        get() = openingHoursWeekdays?.formatOpeningHours()

    val hasWeeklyOpeningHours: Boolean
        get() {
            // Today's hours are not checked; a single null or blank day group makes this false.
            return listOf(openingHoursWeekdays, openingHoursSaturdays, openingHoursSundays).all { !it.isNullOrBlank() }
        }

    val nameShort: String
        get() = name.removePrefix("Example Market").trim()

    fun isOpenNow(): Boolean {
        // Any missing or non-numeric hour or minute drops through to false. For
        // "08:00:00-21:00:00" at 12:30, both times are built on today's date and the result is
        // true. Both bounds are exclusive, and an hour outside 0–23 makes withHour throw.
        openingHoursToday?.split("-")?.let { openAndClose: List<String> ->
            openAndClose.getOrNull(0)?.split(":")?.let { openHourAndMinute: List<String> ->
                openHourAndMinute.getOrNull(0)?.toIntOrNull()?.let { openHour: Int ->
                    openHourAndMinute.getOrNull(1)?.toIntOrNull()?.let{ openMinute: Int ->
                        openAndClose.getOrNull(1)?.split(":")?.let { closeHourAndMinute: List<String> ->
                            closeHourAndMinute.getOrNull(0)?.toIntOrNull()?.let { closeHour: Int ->
                                closeHourAndMinute.getOrNull(1)?.toIntOrNull()?.let{ closeMinute: Int ->
                                    val currentTime = LocalDateTime.now()
                                    val currentDate = currentTime.toLocalDate()

                                    val openTime: LocalDateTime =
                                        LocalDateTime.of(currentDate, currentTime.toLocalTime().withHour(openHour).withMinute(openMinute))
                                    val closeTime: LocalDateTime =
                                        LocalDateTime.of(currentDate, currentTime.toLocalTime().withHour(closeHour).withMinute(closeMinute))

                                    // currentTime should be between open and close time
                                    return openTime.isBefore(currentTime) && closeTime.isAfter(currentTime)
                                }
                            }
                        }
                    }
                }
            }
        }

        return false
    }

    data class OpeningHourDeviation(
        val openingHoursDate: String,
        val openingTime: String?,
        val closingTime: String?,
        val status: String
    ) : Serializable
}

// Turns "HH:mm:ss-HH:mm:ss" into "HH:mm - HH:mm"
private fun String.formatOpeningHours(): String? =
    split("-")
        .firstOrNull()
        ?.split(":")
        ?.take(2)
        ?.joinToString(":")
        ?.let { startHour ->
            split("-")
                .getOrNull(1)
                ?.split(":")
                ?.take(2)
                ?.joinToString(":")
                ?.let { endHour ->
                    return "$startHour - $endHour"
                }
        }
