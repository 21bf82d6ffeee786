package no.prinelor.bella.feature.payment

import kotlinx.coroutines.runBlocking
import no.prinelor.bella.AppJobTest
import no.prinelor.bella.feature.payment.method.overview.PaymentMethodOverviewActivity
import no.prinelor.bella.service.CardService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** J27: the Vipps sign-in sends the member back with accounts; the chosen one is connected and appears. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class VippsAccountsTest : AppJobTest() {
    @Test
    fun aVippsReturnWithAccountsConnectsTheChosenOneAndItAppears() {
        startVippsSignIn()
        returnFromVipps { it }
        awaitTrue { "Velg kontoer" in host.texts() }
        tap("1503 88 12345")
        tap("Legg til valgte kontoer")
        // Not a shared account: connect it, then poll the cards until it is there.
        tap("Nei")
        awaitTrue(seconds = 1) { host.screen is PaymentMethodOverviewActivity }
        awaitTrue { "Kontoene er koblet til" in host.texts() }
        val accounts = runBlocking { koin<CardService>().getCards(forceRefresh = false) }.mapNotNull { it.accountNo }
        assertEquals(listOf("12345678903", "15038812345"), accounts.sorted())
    }
}
