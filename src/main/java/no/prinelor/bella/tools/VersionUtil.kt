/*
 * Checks a dotted version against the fixed version 2.2.8, comparing the parts as integers.
 */
package no.prinelor.bella.tools

import java.util.regex.PatternSyntaxException

import timber.log.Timber

object VersionUtil {

    /**
     * Null gives false and an empty version gives true; otherwise the result is true only when
     * 2.2.8 is at least the given version.
     */
    fun isGreaterOrEqualTo(version: String?): Boolean {
        if (version == null) return false
        if ("2.2.8".isEmpty() || version.isEmpty()) {
            return true
        }
        val oldVersionParts = try {
            "2.2.8".split(".").toTypedArray()
        } catch (ex: PatternSyntaxException) {
            Timber.w(ex, "Version %s", ex.message)
            null
        }
        val newVersionParts = try {
            version.split(".").toTypedArray()
        } catch (ex: PatternSyntaxException) {
            Timber.w(ex, "Version %s", ex.message)
            null
        }
        if (oldVersionParts == null || newVersionParts == null) {
            return false
        }
        try {
            val oldLength = oldVersionParts.size
            val newLength = newVersionParts.size
            for (i in 0 until kotlin.math.min(oldLength, newLength)) {
                // The first unequal part decides: "2.3.0" gives false at the second part, while
                // "2.1" gives true.
                oldVersionParts[i].toInt().compareTo(newVersionParts[i].toInt()).let { compareResult ->
                    when {
                        compareResult < 0 -> return false
                        compareResult > 0 -> return true 
                    }
                    // Continue if equal.
                }
            }
            return oldLength >= newLength
        } catch (ex: NumberFormatException) {
            // A part that isn't an integer is logged and yields false.
            Timber.w(ex, "Version %s", ex.message)
        }
        return false
    }

}
