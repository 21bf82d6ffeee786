/*
 * Holds the app-wide default locale, Norwegian Bokmål for Norway.
 */
package no.prinelor.bella.data

import java.util.Locale

class Default {
    companion object {
        @JvmField
        val APP_LOCALE: Locale = Locale("nb", "NO")
    }
}
