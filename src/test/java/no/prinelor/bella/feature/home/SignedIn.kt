package no.prinelor.bella.feature.home

import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import no.prinelor.bella.feature.home.dashboard.DashboardAdapter
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.GrantTypeValues
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import no.prinelor.bella.AppHost
import no.prinelor.bella.data.remote.api.http.authlegacy.KeyManager
import no.prinelor.bella.feature.auth.legacy.AuthStateManager
import no.prinelor.bella.stubs.server.StubServer
import org.koin.java.KoinJavaComponent.get

/**
 * Opens the launcher signed in (see [signIn]). Robolectric binds no service that the merged manifest
 * of the libraries would declare, so Firebase's session client gets a null messenger and throws on
 * its background threads when an activity comes to the foreground, which would end the test's
 * process; that one failure of the host is dropped, every other uncaught exception goes on as before.
 */
fun launchSignedIn(server: StubServer, host: AppHost) {
    val crash = Thread.getDefaultUncaughtExceptionHandler()
    Thread.setDefaultUncaughtExceptionHandler { thread, error ->
        if (error.stackTrace.none { it.className.startsWith("com.google.firebase.sessions.") }) crash?.uncaughtException(thread, error)
    }
    signIn(server)
    host.launch()
    host.frames()
}

/**
 * Stores a session for the stand-in's user as a finished sign-in leaves it (AuthHandler): the
 * AuthState with its tokens, and the tokens sealed under the device's keystore, so the next start
 * of the launcher goes straight to the main screen.
 */
fun signIn(server: StubServer) {
    val (access, refresh) = server.issueTokens()
    val config = AuthorizationServiceConfiguration(Uri.parse("${server.baseUrl()}oauth2/authorize"), Uri.parse("${server.tlsBaseUrl()}oauth2/token"))
    val request = TokenRequest.Builder(config, "bella").setGrantType(GrantTypeValues.REFRESH_TOKEN).setRefreshToken(refresh).build()
    val response = TokenResponse.Builder(request).setTokenType("Bearer").setAccessToken(access).setRefreshToken(refresh)
        .setAccessTokenExpiresIn(3600L).build()
    get<AuthStateManager>(AuthStateManager::class.java).put(AuthState().apply { update(response, null) })
    val keyManager = get<KeyManager>(KeyManager::class.java)
    keyManager.saveTokenWithKey(access, "cipher_iv_access", "encrypted_access_token", "keystore_alias_access")
    keyManager.saveTokenWithKey(refresh, "cipher_iv_refresh", "encrypted_refresh_token", "keystore_alias_refresh")
}

/**
 * Lets a second of the device's time pass, so that the frames it would draw run (a layout of views
 * that changed after the first one, animations), then settles the host.
 */
fun AppHost.frames() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    settle()
}

/** Taps what shows [text], failing with what the screen shows when nothing does, and lets it draw. */
fun AppHost.tapShown(text: String) {
    assertTrue("nothing shows \"$text\": ${texts()}", tap(text))
    frames()
}

/** Scrolls the home tab's list to its end, as a finger does. */
fun AppHost.scrollHomeDown() {
    val list = screen!!.window.decorView.findAll(RecyclerView::class.java).first { it.adapter is DashboardAdapter }
    list.scrollToPosition(list.adapter!!.itemCount - 1)
    frames()
}

fun <T : View> View.find(type: Class<T>): T = findAll(type).first()

fun <T : View> View.findAll(type: Class<T>): List<T> = listOfNotNull(type.takeIf { it.isInstance(this) }?.cast(this)) +
    ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).findAll(type) } } ?: emptyList())
