package no.prinelor.bella.data.local.db

/**
 * The text form of a stored timestamp, as ISO local date-time to the second.
 */
const val SIMPLE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"

/**
 * Whether a converter has a value to write; without one it writes an empty string.
 */
fun nonNullValue(value: Any?): Boolean = value != null
