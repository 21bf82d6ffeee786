/*
 * Pins exact FormatUtil, Utils.maskNumber and VersionUtil results under a fixed US default locale,
 * so the Norwegian forms checked here must come from the code itself.
 */
package no.prinelor.bella.tools

import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/**
 * The money, percent, date, mask and version rules that receipts, cards, offers and the app
 * restriction check show or decide by.
 */
class FormattingRulesTest {

    /**
     * Saved before the switch so that tearDown can give later tests the JVM's own default back.
     */
    private lateinit var defaultLocale: Locale

    @Before
    fun setUp() {
        defaultLocale = Locale.getDefault()
        // The device language must not change the output.
        Locale.setDefault(Locale.US)
    }

    @After
    fun tearDown() = Locale.setDefault(defaultLocale)

    @Test
    fun pricesUseACommaAndSpaceGrouping() {
        assertEquals("1 234,50", FormatUtil.formatDoublePrice(1234.5))
        assertEquals("0,00", FormatUtil.formatDoublePrice(0.0))
    }

    @Test
    fun percentsDropAWholeNumbersDecimal() {
        assertEquals("12,5", FormatUtil.formatPercent(12.5))
        assertEquals("12", FormatUtil.formatPercent(12.0))
        assertEquals("7,5%", FormatUtil.formatPercentWithPostfix(7.5))
    }

    @Test
    fun datesAreNorwegianAndAZeroTimestampIsNoDate() {
        // 2024-03-05 12:00 UTC
        val timestamp = 1709640000000L
        assertEquals("mars 2024", FormatUtil.getMonthAndYearFromTimestamp(timestamp))
        // A timestamp of 0 gives an empty string rather than a date at the epoch.
        assertEquals("", FormatUtil.getDateInFormat("dd.MM.yyyy", 0L))
        assertEquals("Hei", FormatUtil.firstLetterToUpperCase("hei"))
    }

    @Test
    fun cardNumbersAreMasked() {
        // Each # shows the next digit and each X hides one as •, with the spaces kept: 1 and 2
        // shown, 3 to 6 hidden, then 7 and 8 shown.
        assertEquals("12 •• •• 78", Utils.maskNumber("12345678", "## XX XX ##"))
        // 1234567890 becomes four stars and its last four digits, while the three-digit number on
        // the next line gives nothing at all.
        assertEquals("****7890", FormatUtil.formatMaskedVpan("1234567890"))
        assertEquals("", FormatUtil.formatMaskedVpan("789"))
    }

    @Test
    fun theAppVersionIsComparedPartByPart() {
        assertTrue(VersionUtil.isGreaterOrEqualTo("2.2.8"))
        assertTrue(VersionUtil.isGreaterOrEqualTo("2.1.9"))
        // 2.10.0 fails while 2.2.8 passes, so the parts compare as numbers: as text, 10 would sort
        // before 2.
        assertFalse(VersionUtil.isGreaterOrEqualTo("2.10.0"))
        assertFalse(VersionUtil.isGreaterOrEqualTo("2.2.8.1"))
        assertFalse(VersionUtil.isGreaterOrEqualTo("2.x"))
        assertFalse(VersionUtil.isGreaterOrEqualTo(null))
    }
}
