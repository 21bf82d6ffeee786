package no.prinelor.bella.data.remote.api.http.authlegacy

import no.prinelor.bella.AppHost
import no.prinelor.bella.AppJobTest
import kotlinx.coroutines.runBlocking
import no.prinelor.bella.data.remote.api.idp.IdpApi
import no.prinelor.bella.feature.auth.legacy.AuthStateManager
import no.prinelor.bella.feature.main.MainActivity
import no.prinelor.bella.feature.main.welcome.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.java.KoinJavaComponent.get

/**
 * The session: a signed-in start goes straight to the main screen; a call that the server answers
 * with 401 refreshes the token and is sent again; a refused refresh logs out to the welcome screen.
 */
class HttpAuthenticatorTest : AppJobTest() {
    @Before
    fun setUp() {
        assertTrue(host.signIn() is MainActivity)
    }

    @Test
    fun signedInStartGoesStraightToTheMainScreen() {
        assertTrue(AppHost().launch() is MainActivity)
    }

    @Test
    fun expiredTokenIsRefreshedAndTheCallSentAgain() = runBlocking {
        val keyManager = get<KeyManager>(KeyManager::class.java)
        val expired = keyManager.getAccessToken()
        server.expireAccessTokens()

        assertEquals("10234567", get<IdpApi>(IdpApi::class.java).getUserInfo().userId)
        assertNotEquals(expired, keyManager.getAccessToken())
    }

    @Test
    fun tokensOfANewSignInAreRefreshedInTheirTurn() = runBlocking {
        server.expireAccessTokens()
        get<IdpApi>(IdpApi::class.java).getUserInfo()
        // A new sign-in stores its tokens without a refresh.
        signIn()
        server.expireAccessTokens()

        assertEquals("10234567", get<IdpApi>(IdpApi::class.java).getUserInfo().userId)
    }

    @Test
    fun refusedRefreshLogsOutToTheWelcomeScreen() {
        server.set("refuseRefresh", true)
        server.expireAccessTokens()

        assertTrue(runCatching { runBlocking { get<IdpApi>(IdpApi::class.java).getUserInfo() } }.isFailure)
        assertTrue(host.settleUntil { it is WelcomeActivity } is WelcomeActivity)
        assertFalse(get<AuthStateManager>(AuthStateManager::class.java).isAuthorized())
    }
}
