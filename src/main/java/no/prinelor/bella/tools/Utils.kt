/*
 * Provides a Norwegian-locale timestamp string, a coupon code pattern that allows letters
 * including Æ, Ø and Å, digits and hyphens, and a helper that masks numbers.
 */
package no.prinelor.bella.tools

import android.annotation.SuppressLint

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

object Utils {
    private val FORMATTER = SimpleDateFormat("dd-MM-yyyy - HH:mm:ss", Locale("no", "NO"))
    val VALID_COUPON_CODE_REGEX: Pattern = Pattern.compile("^[ÆØÅæøåA-Za-z0-9\\-]+$")

    @SuppressLint("SimpleDateFormat")
    private val couponExpiryFormat = SimpleDateFormat("dd. MMMM", Locale("no", "NO"))

    val timeStampString: String
        get() = FORMATTER.format(Date())

    /**
     * Each '#' copies the next digit, each 'X' consumes one as a bullet, and other mask characters
     * are copied without consuming; output stops once the digits run out, so "12345678" with "##
     * XX" gives "12 ••".
     */
    fun maskNumber(number: String, mask: String): String {
        var index = 0
        val maskedNumber = StringBuilder()
        for (i in 0 until mask.length) {
            val c = mask[i]
            if (index >= number.length) break
            if (c == '#') {
                maskedNumber.append(number[index])
                index++
            } else if (c == 'X') {
                maskedNumber.append("•")
                index++
            } else {
                maskedNumber.append(c)
            }
        }

        return maskedNumber.toString()
    }
}
