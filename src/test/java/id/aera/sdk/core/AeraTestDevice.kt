package id.aera.sdk.core

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import id.aera.stubs.IdentityStandIn
import java.util.UUID
import no.prinelor.bella.AppHost
import no.prinelor.bella.stubs.server.StubServer
import no.rema.bella.R

/**
 * The device of the SDK's tests (the device itself, with its ANDROID_ID, screen lock and keystore, comes
 * with the test environment): the identity stand-in trusted and listening, and [appHost], which opens the
 * SDK's screens, plays the identity page and answers the device credential as the user would.
 */
class AeraTestDevice {
    val app: Application = ApplicationProvider.getApplicationContext()
    val identity: IdentityStandIn = IdentityStandIn(app.getString(R.string.aera_identity_url)).start()
    val appHost by lazy { AppHost() }

    init {
        StubServer.trustTls()
    }

    fun stop() = identity.stop()

    /** The app's screen that starts the SDK's screens and takes their results, as the app's activities do. */
    class Screen : Activity() {
        var result: Result? = null

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            result = Result(requestCode, resultCode, data)
        }
    }

    class Result(val requestCode: Int, val code: Int, val data: Intent?)

    fun host(): Screen = appHost.launch(Intent(app, Screen::class.java)) as Screen

    /** Runs [start] from [host], then the host, until the SDK's screen hands [host] its result. */
    fun resultOf(host: Screen, start: () -> Unit): Result {
        host.result = null
        start()
        appHost.settleUntil { host.result != null }
        return host.result!!
    }

    /** Starts initialization from [host] as the app does; the result that InitializationActivity sets. */
    fun register(host: Screen): Result = resultOf(host) {
        SdkImplementation(host).startInitialization(
            app.getString(R.string.aera_identity_url) + "start?sid=" + UUID.randomUUID(), LinkedHashMap<String, String>())
    }
}
