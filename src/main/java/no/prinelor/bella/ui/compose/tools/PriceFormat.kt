package no.prinelor.bella.ui.compose.tools

import java.util.Locale

/**
 * Two decimals. Without the currency a plain number with a point, e.g. 49.9 gives "49.90"; with
 * it the Norwegian money form, "49,90 kr".
 */
fun Double.parsePrice(withCurrency: Boolean): String {
    val number = String.format(Locale.ROOT, "%.2f", this)
    return if (withCurrency) "${number.replace('.', ',')} kr" else number
}

@JvmName("parsePriceOf")
fun parsePrice(price: Double, withCurrency: Boolean): String = price.parsePrice(withCurrency)
