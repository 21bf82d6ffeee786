package no.prinelor.bella.feature.profile

import java.net.HttpURLConnection
import java.net.URL
import no.prinelor.bella.AppTestRunner
import no.prinelor.bella.SignedInStart
import no.prinelor.bella.feature.main.welcome.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** J17: deleting the user, confirmed twice, removes the user on the server and returns to the welcome screen. */
@RunWith(AppTestRunner::class)
class DeleteUserTest : SignedInStart() {

    @Test
    fun deleteUserRemovesTheUserOnTheServer() {
        openProfileTab()
        // The profile item, the screen's button, then the dialog's button.
        repeat(3) { assertTrue(host.texts().toString(), host.tap("Slett bruker")) }
        assertEquals(WelcomeActivity::class.java, host.screen?.javaClass)
        val user = URL(server.baseUrl() + "user").openConnection() as HttpURLConnection
        user.setRequestProperty("Authorization", "Bearer " + server.issueTokens()[0])
        assertEquals(404, user.responseCode)
    }
}
