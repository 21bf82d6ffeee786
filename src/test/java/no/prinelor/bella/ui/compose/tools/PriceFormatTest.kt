/*
 * With a German default locale, which uses decimal commas, the plain form still gives a dot and
 * two decimals, while the money form gives a comma and kr.
 */
package no.prinelor.bella.ui.compose.tools

import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test

class PriceFormatTest {

    @Test
    fun aPriceIsAPlainNumberOrNorwegianMoney() {
        val defaultLocale = Locale.getDefault()
        try {
            Locale.setDefault(Locale.GERMANY)
            assertEquals("49.90", parsePrice(49.9, false))
            assertEquals("49,90 kr", 49.9.parsePrice(true))
            assertEquals("0.33", parsePrice(1.0 / 3, false))
        } finally {
            Locale.setDefault(defaultLocale)
        }
    }
}
