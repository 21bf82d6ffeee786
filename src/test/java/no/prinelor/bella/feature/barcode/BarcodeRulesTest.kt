package no.prinelor.bella.feature.barcode

import org.junit.Assert.assertEquals
import org.junit.Test

class BarcodeRulesTest {

    @Test
    fun memberNumberGetsThePrefixAndTheEan13CheckDigit() {
        val gtin = BarcodeUseCase.getGTIN("12345678")
        assertEquals("2975123456783", gtin)
        // EAN-13: the digits weighted 1, 3, 1, ... from the left sum to a multiple of ten.
        assertEquals(0, gtin.mapIndexed { i, c -> c.digitToInt() * if (i % 2 == 0) 1 else 3 }.sum() % 10)
        // A weighted sum that is already a multiple of ten gives 0, not 10.
        assertEquals("2975100000060", BarcodeUseCase.getGTIN("10000006"))
    }

    @Test
    fun aMemberNumberThatIsNotDigitsGetsNoCheckDigit() {
        assertEquals("2975ABC", BarcodeUseCase.getGTIN("ABC"))
    }
}
