/*
 * Small helpers for strings and bytes: blank-to-null conversion, digit filtering, first-letter
 * title-casing and compact Base64 encoding.
 */
package no.prinelor.bella.tools.extensions

import android.util.Base64

fun String?.takeIfNotBlank(): String? = this?.takeIf { it.isNotBlank() }

fun String.filterDigitsOnly(): String {
    val sb = StringBuilder()
    for (ch in this) {
        if (ch.isDigit()) {
            sb.append(ch)
        }
    }
    return sb.toString()
}

fun String.capitalized(): String {
    if (isBlank()) return this
    return replaceFirstChar(Char::titlecaseChar)
}

/**
 * NO_WRAP and NO_PADDING give a single line with no trailing '=' padding.
 */
fun ByteArray.toBase64String(): String =
    Base64.encodeToString(
        this,
        Base64.NO_CLOSE or Base64.NO_WRAP or Base64.NO_PADDING
    )
