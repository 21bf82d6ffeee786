/*
 * Runs FirebasePushService inside the started app against a local HttpServer that records each
 * request's path and body. It checks that a new FCM token is registered, and that a data push
 * either posts a notification opening a tab or is rebroadcast locally. Registration and
 * notifications both need a signed-in AuthState and the are_push_notifications_allowed preference,
 * and the second test checks that missing either one leads to nothing. The helpers sign in through
 * AuthStateManager, write the token into FCM's own shared preferences and build data-only
 * RemoteMessages, while awaitRequest polls the recorded list and idles the main looper.
 */
package no.prinelor.bella.service.firebase

import android.app.Application
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import kotlinx.coroutines.runBlocking
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import no.prinelor.bella.AppTestRunner
import no.prinelor.bella.data.local.CommonPreference
import no.prinelor.bella.feature.auth.legacy.AuthStateManager
import no.prinelor.bella.feature.main.MainActivity
import no.prinelor.bella.stubs.server.StubServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * From the app's start: FirebasePushService as FCM starts it, with the Application's PushService
 * registering against a recording backend. The device's FCM registration is handed in as the device keeps it: the token that FCM
 * stored before it called onNewToken.
 */
@RunWith(AppTestRunner::class)
class FirebasePushServiceTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Filled on the HttpServer's handler thread and read on the test thread, so every access
     * synchronizes on the list.
     */
    private val requests = mutableListOf<Pair<String, String>>()
    private lateinit var server: HttpServer
    /**
     * These are getters, so Koin is queried at each use, after the app's start has filled
     * GlobalContext, not when the test instance is created.
     */
    private val preference get() = GlobalContext.get().get<CommonPreference>()
    private val authStateManager get() = GlobalContext.get().get<AuthStateManager>()

    /** A backend that records what the app sends, where the app's base_url_v2 points. */
    @Before
    fun setUp() {
        // A backlog of 0 lets the system pick its default; the port is the one StubServer uses.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), StubServer.DEFAULT_PORT), 0)
        server.createContext("/") { exchange ->
            synchronized(requests) {
                requests.add(exchange.requestURI.path to exchange.requestBody.readBytes().decodeToString())
            }
            // Every path gets 200 with "{}"; the length must be sent in the headers before the
            // body is written.
            val body = "{}".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun tearDown() {
        // stop(0) frees the port at once, so the next test can bind it again.
        server.stop(0)
    }

    @Test
    fun aNewTokenIsRegisteredAndAnEventPushOpensItsTabOrBroadcasts() {
        // Signed in and opted in before onNewToken, so the registration requests are sent.
        signIn()
        runBlocking { preference.setPreference("are_push_notifications_allowed", true) }
        // The token is stored before the service is created and matches the one passed to
        // onNewToken.
        deviceHasFcmToken("token-2")
        val service = Robolectric.buildService(FirebasePushService::class.java).create().get()

        service.onNewToken("token-2")
        // Two requests are expected: save-or-update with the token and the device UUID from
        // preferences, then last-used with the same token.
        val registration = awaitRequest("/v1/bella/devices/save-or-update")
        assertEquals("token-2", registration.get("token").asString)
        assertEquals(preference.getUUID(), registration.get("deviceUID").asString)
        assertEquals("token-2", awaitRequest("/v1/bella/devices/last-used").get("token").asString)

        // The openProfileTab event with a message posts exactly one notification; its
        // PendingIntent opens MainActivity with bellaTabToOpen set to "ProfileTab".
        service.onMessageReceived(push("event" to "openProfileTab", "message" to "Kvitteringen er klar"))
        val notification = shadowOf(notificationManager()).allNotifications.single()
        assertEquals("Kvitteringen er klar", shadowOf(notification).contentText)
        val opens = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opens.component?.className)
        assertEquals("ProfileTab", opens.getStringExtra("bellaTabToOpen"))

        val broadcasts = mutableListOf<String?>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                broadcasts.add(intent.action)
            }
        }, IntentFilter("didCompleteShopping"))
        // The didCompleteShopping event arrives without a message. After the main looper is idled,
        // it shows up as a local broadcast with that action, and the notification count stays at
        // 1.
        service.onMessageReceived(push("event" to "didCompleteShopping"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("didCompleteShopping"), broadcasts)
        assertEquals(1, shadowOf(notificationManager()).allNotifications.size)
    }

    @Test
    fun nothingIsShownOrRegisteredUnlessSignedInAndOptedIn() {
        // The first push comes before any sign-in, with the opt-in already true.
        deviceHasFcmToken("token-3")
        val service = Robolectric.buildService(FirebasePushService::class.java).create().get()
        runBlocking { preference.setPreference("are_push_notifications_allowed", true) }
        service.onMessageReceived(push("event" to "didReceiveOffer", "message" to "Nye tilbud"))

        // Then signed in but opted out: neither the new token nor the push may produce anything.
        signIn()
        runBlocking { preference.setPreference("are_push_notifications_allowed", false) }
        service.onNewToken("token-3")
        service.onMessageReceived(push("event" to "didReceiveOffer", "message" to "Nye tilbud"))
        // Idling for 500 ms lets any posted work run before the empty checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        assertTrue(shadowOf(notificationManager()).allNotifications.isEmpty())
        assertTrue(synchronized(requests) { requests.isEmpty() })
    }

    private fun signIn() {
        // Loopback endpoints. The token response is built locally, so no token endpoint is
        // contacted, and the AuthState ends up holding the "access" token.
        val config = AuthorizationServiceConfiguration(Uri.parse("http://127.0.0.1/authorize"), Uri.parse("http://127.0.0.1/token"))
        val request = TokenRequest.Builder(config, "bella").setGrantType("refresh_token").setRefreshToken("refresh").build()
        authStateManager.put(AuthState(config))
        authStateManager.updateAfterTokenResponse(
            TokenResponse.Builder(request).setAccessToken("access").setTokenType("Bearer").build(), null,
        )
    }

    /** FCM keeps the device's registration token in its own preferences, by sender id. */
    private fun deviceHasFcmToken(token: String) {
        // A JSON entry with the token, an app version and the current time, written synchronously
        // with commit so FCM can read it at once.
        val stored = JSONObject().put("token", token).put("appVersion", "92817").put("timestamp", System.currentTimeMillis())
        app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
            .putString("|T|100000000000|*", stored.toString()).commit()
    }

    /**
     * Data-only message with no notification payload. The sender id matches the one in
     * deviceHasFcmToken's key.
     */
    private fun push(vararg data: Pair<String, String>) =
        RemoteMessage.Builder("100000000000@fcm.googleapis.com").setData(mapOf(*data)).build()

    private fun notificationManager() = app.getSystemService(NotificationManager::class.java)

    /** Waits for a request to [path], running the main looper meanwhile (Firebase answers there). */
    private fun awaitRequest(path: String): com.google.gson.JsonObject {
        // Waits up to 10 s. On timeout, the error lists every path recorded so far.
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            synchronized(requests) { requests.firstOrNull { it.first == path } }?.let {
                return JsonParser.parseString(it.second).asJsonObject
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
        throw AssertionError("no request to $path; got ${synchronized(requests) { requests.map { it.first } }}")
    }
}
