package no.prinelor.bella.feature.profile

import java.net.HttpURLConnection
import java.net.URL
import no.prinelor.bella.AppJobTest
import no.prinelor.bella.feature.main.welcome.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config

/** Deleting the user, confirmed twice, removes the user on the server and returns to the welcome screen. */
@Config(qualifiers = "w411dp-h1800dp")
class DeleteUserTest : AppJobTest() {

    @Test
    fun deleteUserRemovesTheUserOnTheServer() {
        launchSignedIn()
        host.tapShown("Profil")
        // The profile item, the screen's button, then the dialog's button.
        repeat(3) { host.tapShown("Slett bruker") }
        assertEquals(WelcomeActivity::class.java, host.screen?.javaClass)
        val user = URL(server.baseUrl() + "user").openConnection() as HttpURLConnection
        user.setRequestProperty("Authorization", "Bearer " + server.issueTokens()[0])
        assertEquals(404, user.responseCode)
    }
}
