package no.prinelor.bella.data.remote.api.http.authlegacy

import kotlinx.coroutines.runBlocking
import no.prinelor.bella.AppJobTest
import no.prinelor.bella.data.remote.api.idp.IdpApi
import no.prinelor.bella.feature.auth.legacy.AuthStateManager
import no.prinelor.bella.feature.main.MainActivity
import no.prinelor.bella.feature.main.welcome.WelcomeActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.java.KoinJavaComponent.get

/**
 * J03's refused refresh. Waits here: once the host lays out the main screen's pages, an endless Compose
 * animation shows after the logout, and Robolectric, which moves the clock at once for each frame asked
 * for, never lets the looper go idle.
 */
class RefusedRefreshPending : AppJobTest() {
    @Test
    fun refusedRefreshLogsOutToTheWelcomeScreen() {
        assertTrue(host.signIn() is MainActivity)
        server.set("refuseRefresh", true)
        server.expireAccessTokens()

        assertTrue(runCatching { runBlocking { get<IdpApi>(IdpApi::class.java).getUserInfo() } }.isFailure)
        assertTrue(host.settleUntil { it is WelcomeActivity } is WelcomeActivity)
        assertFalse(get<AuthStateManager>(AuthStateManager::class.java).isAuthorized())
    }
}
