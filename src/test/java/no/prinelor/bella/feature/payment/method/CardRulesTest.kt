/*
 * Robolectric checks of two card rules: which masked card numbers CardLogic treats as fake, and
 * how CardSortComparator orders a list of cards. Each test builds cards through one helper that
 * varies only the id, expiry year, BankAxept flag and account number.
 */
package no.prinelor.bella.feature.payment.method

import androidx.test.core.app.ApplicationProvider
import com.jakewharton.threetenabp.AndroidThreeTen
import no.prinelor.bella.data.model.Card
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CardRulesTest {

    @Before
    fun setUp() {
        // AndroidThreeTen has to be initialised with a Context before its time-zone data can be
        // used, so this runs before each test.
        AndroidThreeTen.init(ApplicationProvider.getApplicationContext<android.app.Application>())
    }

    private fun card(id: String, expiryYear: Int = 99, hasBax: Boolean = false, accountNo: String? = null) =
        Card(id, "415626XXXXXX1234", 3, 12, expiryYear, false, accountNo, null, hasBax, null, null, null)

    @Test
    fun fakeCardNumbersAreTheMastercardSeriesWithTheirMarkerDigits() {
        assertTrue(CardLogic.isCardNumberFake("222152XXXXXX1234"))
        assertTrue(CardLogic.isCardNumberFake("276055"))
        assertFalse(CardLogic.isCardNumberFake("222150XXXXXX1234"))
        assertFalse(CardLogic.isCardNumberFake("276155XXXXXX1234"))
        assertFalse(CardLogic.isCardNumberFake("415626XXXXXX1234"))
        // A five-character string, shorter than the six-digit prefixes above, is refused rather
        // than throwing.
        assertFalse(CardLogic.isCardNumberFake("22215"))
    }

    @Test
    fun expiredCardsComeFirstThenBankAxeptCardsWithoutAccountOtherwiseTheOrderStays() {
        val cards = mutableListOf(
            card("plain"),
            card("bax-with-account", hasBax = true, accountNo = "12345678903"),
            card("bax-only", hasBax = true),
            card("expired", expiryYear = 20),
            card("plain-2"),
        )
        cards.sortWith(CardSortComparator())
        // Only the expired card and the BankAxept card without an account move up; the other three
        // keep their input order, which relies on the sort being stable.
        assertEquals(listOf("expired", "bax-only", "plain", "bax-with-account", "plain-2"), cards.map { it.id })
    }
}
