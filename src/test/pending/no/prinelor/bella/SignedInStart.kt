package no.prinelor.bella

import android.net.Uri
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import no.prinelor.bella.feature.auth.legacy.AuthStateManager
import no.prinelor.bella.feature.main.MainActivity
import no.prinelor.bella.stubs.server.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config

/**
 * A test from the app's start, signed in: the stand-in server runs, and the member's session is stored
 * where the sign-in leaves it (AuthStateManager), so the launcher goes straight to the main screen.
 * The screen is tall enough for the whole profile list, as the host has no finger to scroll it.
 * Koin's Compose scope outlives a test, so each class holds one test of the app's start.
 */
@Config(qualifiers = "w411dp-h1800dp")
abstract class SignedInStart {
    lateinit var server: StubServer
    val host = AppHost()

    @Before
    fun startServerAndSignIn() {
        server = StubServer.start(StubServer.DEFAULT_PORT)
        StubServer.trustTls()
        val (access, refresh) = server.issueTokens()
        val config = AuthorizationServiceConfiguration(Uri.parse(server.baseUrl() + "oauth2/authorize"), Uri.parse(server.tlsBaseUrl() + "oauth2/token"))
        val request = TokenRequest.Builder(config, "bella").setGrantType("refresh_token").setRefreshToken(refresh).build()
        val authStateManager = GlobalContext.get().get<AuthStateManager>()
        authStateManager.put(AuthState(config))
        authStateManager.updateAfterTokenResponse(
            TokenResponse.Builder(request).setAccessToken(access).setRefreshToken(refresh).setTokenType("Bearer").build(), null
        )
    }

    @After
    fun stopServer() = server.stop()

    fun openProfileTab() {
        host.launch()
        assertEquals(MainActivity::class.java, host.screen?.javaClass)
        assertTrue(host.tap("Profil"))
        // The list shows once the member's barcode, cards, store and receipts are in.
        host.settle()
    }

    fun back() {
        host.screen!!.finish()
        host.settle()
    }
}
