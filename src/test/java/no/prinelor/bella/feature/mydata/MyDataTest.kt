package no.prinelor.bella.feature.mydata

import no.prinelor.bella.AppJobTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/**
 * A subject-access request from My data is sent to the server and then shows as ongoing.
 */
@Config(qualifiers = "w411dp-h1800dp")
class MyDataTest : AppJobTest() {

    @Test
    fun aDataRequestIsSentAndThenShowsAsOngoing() {
        launchSignedIn()
        host.tapShown("Profil")
        assertTrue(host.tap("Vilkår og brukerinformasjon"))
        assertTrue(host.texts().toString(), host.tap("Vis mine data"))
        assertEquals(MyDataActivity::class.java, host.screen?.javaClass)
        assertTrue(host.texts().toString(), host.texts().contains("Medlemsnummer"))

        assertTrue(host.tap("Be om innsyn i dataene dine"))
        assertTrue(host.enter("ola@example.no"))
        assertTrue(host.tap("Be om innsyn"))
        // The confirmation dialog shows the address; sending records the request on the server.
        assertTrue(host.texts().contains("ola@example.no"))
        assertTrue(host.tap("Send"))
        assertTrue(host.texts().toString(), host.texts().contains("Forespørselen er sendt"))

        (host.screen as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        host.settle()
        assertTrue(host.texts().toString(), host.texts().contains("Innsynsforespørselen behandles"))
    }
}
