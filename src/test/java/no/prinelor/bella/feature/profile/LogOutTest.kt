package no.prinelor.bella.feature.profile

import no.prinelor.bella.AppJobTest
import no.prinelor.bella.feature.main.welcome.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/** Logging out from the profile tab returns to the welcome screen. */
@Config(qualifiers = "w411dp-h1800dp")
class LogOutTest : AppJobTest() {

    @Test
    fun logOutReturnsToTheWelcomeScreen() {
        launchSignedIn()
        host.tapShown("Profil")
        host.tapShown("Logg ut")
        // The confirmation dialog's button has the same label as the item.
        host.tapShown("Logg ut")
        assertEquals(WelcomeActivity::class.java, host.screen?.javaClass)
        assertTrue(host.texts().contains("Logg inn"))
    }
}
