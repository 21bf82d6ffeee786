package no.prinelor.bella.feature.profile

import no.prinelor.bella.AppTestRunner
import no.prinelor.bella.SignedInStart
import no.prinelor.bella.feature.main.welcome.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** J17: logging out from the profile tab returns to the welcome screen. */
@RunWith(AppTestRunner::class)
class LogOutTest : SignedInStart() {

    @Test
    fun logOutReturnsToTheWelcomeScreen() {
        openProfileTab()
        assertTrue(host.texts().toString(), host.tap("Logg ut"))
        // The confirmation dialog's button has the same label as the item.
        assertTrue(host.tap("Logg ut"))
        assertEquals(WelcomeActivity::class.java, host.screen?.javaClass)
        assertTrue(host.texts().contains("Logg inn"))
    }
}
