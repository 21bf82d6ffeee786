package no.prinelor.bella.data.local.db

import androidx.room.TypeConverter
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Converts between timestamp text in the SIMPLE_TIME_FORMAT pattern and java.sql.Timestamp, and
 * formats epoch milliseconds back to text. A single formatter in the companion object is shared by
 * all instances and built with the device locale when the class loads.
 */
class TimestampConverter {
        companion object {
            var simpleDateFormat = SimpleDateFormat(
                SIMPLE_TIME_FORMAT,
                Locale.getDefault()
            )
        }

        @TypeConverter
        fun toJson(timestamp: String?): java.sql.Timestamp? {
            if (timestamp.isNullOrEmpty()) return null
            // SimpleDateFormat keeps mutable state, so both parse and format lock on the shared
            // instance so that threads converting at once do not corrupt each other's results.
            val parsedDate: java.util.Date = synchronized(simpleDateFormat) { simpleDateFormat.parse(timestamp) } // <- ParseException
            return java.sql.Timestamp(parsedDate.time)
        }

       @TypeConverter
        fun fromJson(timestamp: Long?): String? {
            // DateFormat.format reads the Long as milliseconds since the epoch; a rejected value
            // gives "", which toJson above maps back to null.
            return if (nonNullValue(value = timestamp)) synchronized(simpleDateFormat) { simpleDateFormat.format(timestamp) } else ""
        }
}
