/*
 * Turns prices, card number endings, percentages and timestamps into display strings, using a
 * space to group thousands and a comma as the decimal mark, with a new formatter built on every
 * call.
 */
package no.prinelor.bella.tools

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat

import no.prinelor.bella.data.Default

object FormatUtil {
    /**
     * An empty string throws NoSuchElementException from first().
     */
    fun firstLetterToUpperCase(string: String) =
        string.first().uppercase() + string.drop(1)

    fun formatDoublePrice(d: Double?): String {
        val symbols = DecimalFormatSymbols()
        symbols.groupingSeparator = ' '
        return DecimalFormat("#,##0.00", symbols)
            .format(d ?: return "")
            .replace(".", ",")
    }

    /**
     * Keeps the last four characters, so "1234567890" gives "****7890"; anything shorter gives an
     * empty string.
     */
    fun formatMaskedVpan(vpan: String): String =
        if (vpan.length >= 4) {
            "****${vpan.substring(vpan.length - 4)}"
        } else ""

    /**
     * 12.0 gives "12" and 12.5 gives "12,5"; 12.04 rounds to "12,0", which the last step trims to
     * "12".
     */
    fun formatPercent(d: Double): String = (if (d % 1 == 0.0) DecimalFormat("#0") else DecimalFormat("#0.0"))
        .format(d)
        .replace(".", ",")
        .let { if (it.endsWith(",0")) it.replace(",0", "") else it }

    fun formatPercentWithPostfix(d: Double): String = (if (d % 1 == 0.0) DecimalFormat("#0") else DecimalFormat("#0.0"))
        .format(d)
        .replace(".", ",")
        .let { if (it.endsWith(",0")) it.replace(",0", "") else it }
        .plus("%")

    fun getDateInFormat(format: String, timestamp: Long): String {
        if (timestamp == 0L) {
            return ""
        }
        return SimpleDateFormat(format, Default.APP_LOCALE).format(timestamp)
    }

    fun getMonthAndYearFromTimestamp(timestamp: Long): String {
        if (timestamp == 0L) {
            return ""
        }
        return SimpleDateFormat("MMMM yyyy", Default.APP_LOCALE).format(timestamp)
    }
}
