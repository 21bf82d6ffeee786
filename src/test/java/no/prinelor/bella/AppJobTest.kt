package no.prinelor.bella

import android.net.Uri
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.GrantTypeValues
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import no.prinelor.bella.data.remote.api.http.authlegacy.KeyManager
import no.prinelor.bella.feature.auth.legacy.AuthStateManager
import no.prinelor.bella.stubs.server.StubServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get

/**
 * A job's test from the app's start: the app starts as its host starts it (AppTestRunner), the stand-in
 * server runs for each test, and [host] plays the OS, the browser and the finger.
 */
@RunWith(AppTestRunner::class)
abstract class AppJobTest {
    lateinit var server: StubServer
    val host by lazy { AppHost() }

    @Before
    fun startServer() {
        server = StubServer.start(StubServer.DEFAULT_PORT)
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Stores a session for the stand-in's member as a finished sign-in leaves it (AuthHandler): the
     * AuthState with its tokens, and the tokens sealed under the device's keystore, so the next start
     * of the launcher goes straight to the main screen.
     */
    fun signIn() {
        val (access, refresh) = server.issueTokens()
        val config = AuthorizationServiceConfiguration(Uri.parse("${server.baseUrl()}oauth2/authorize"), Uri.parse("${server.tlsBaseUrl()}oauth2/token"))
        val request = TokenRequest.Builder(config, "bella").setGrantType(GrantTypeValues.REFRESH_TOKEN).setRefreshToken(refresh).build()
        val response = TokenResponse.Builder(request).setTokenType("Bearer").setAccessToken(access).setRefreshToken(refresh)
            .setAccessTokenExpiresIn(3600L).build()
        get<AuthStateManager>(AuthStateManager::class.java).put(AuthState(config).apply { update(response, null) })
        val keyManager = get<KeyManager>(KeyManager::class.java)
        keyManager.saveTokenWithKey(access, "cipher_iv_access", "encrypted_access_token", "keystore_alias_access")
        keyManager.saveTokenWithKey(refresh, "cipher_iv_refresh", "encrypted_refresh_token", "keystore_alias_refresh")
    }

    /**
     * Signs in and opens the launcher. Robolectric runs animators at once, as a device with animations
     * turned off does: the device's setting says so, which the app reads before it repeats an animation.
     */
    fun launchSignedIn() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        signIn()
        host.launch()
        host.frames()
    }
}
