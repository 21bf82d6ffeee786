package id.aera.sdk.core

import android.app.Activity
import android.app.Application
import android.app.KeyguardManager
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import id.aera.stubs.IdentityStandIn
import java.net.URL
import java.util.UUID
import javax.net.ssl.HttpsURLConnection
import no.prinelor.bella.stubs.server.StubServer
import no.rema.bella.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The device of the SDK's tests, set up as the OS and the user would (the keystore stand-in comes with
 * the test environment): an ANDROID_ID, a keyguard (secure unless told), and the identity stand-in
 * trusted and listening.
 */
class AeraTestDevice(secure: Boolean = true) {
    val app: Application = ApplicationProvider.getApplicationContext()
    val identity: IdentityStandIn

    init {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f3c1a2b9d8e7f60")
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setIsDeviceSecure(secure)
        identity = IdentityStandIn(app.getString(R.string.aera_identity_url)).start()
        StubServer.trustTls()
    }

    fun stop() = identity.stop()

    fun host(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** Runs the main looper until [done] holds: the SDK's tasks finish on background threads. */
    fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    class Result(val code: Int, val data: Intent?)

    /**
     * Starts initialization from [host] as the app does, then acts as the identity page (its script
     * calls the JavaScript bridge with what the page holds, or with [session] when given) and as the
     * user confirming the device credential. Returns the result that InitializationActivity sets.
     */
    fun register(host: Activity, session: String? = null): Result {
        SdkImplementation(host).startInitialization(
            app.getString(R.string.aera_identity_url) + "start?sid=" + UUID.randomUUID(), LinkedHashMap<String, String>())
        val screen = Robolectric.buildActivity(InitializationActivity::class.java,
            shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        identityPage(screen, session)
        await { screen.isFinishing || shadowOf(screen).peekNextStartedActivityForResult() != null }
        shadowOf(screen).nextStartedActivityForResult?.let { shadowOf(screen).receiveResult(it.intent, Activity.RESULT_OK, null) }
        await { screen.isFinishing }
        return Result(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    /**
     * Acts as the identity page that [screen] shows, once it has its keys: the page's script calls the
     * JavaScript bridge with what the page holds, or with [session] when given.
     */
    fun identityPage(screen: InitializationActivity, session: String? = null) {
        await { screen.facade.tlvMap != null }
        val page = shadowOf(screen.registrationView.webView)
        page.performSuccessfulPageLoadClientCallbacks()
        val html = (URL(page.lastLoadedUrl).openConnection() as HttpsURLConnection).inputStream.bufferedReader().readText()
        val (digest, token, pageSession) = Regex("handleAuthenticationResponse\\(\"(.*?)\",\"(.*?)\",\"(.*?)\"\\)")
            .find(html)!!.destructured
        val handler = page.getJavascriptInterface("handler")
        handler.javaClass.getMethod("handleAuthenticationResponse", String::class.java, String::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(handler, digest, token, session ?: pageSession)
    }
}
