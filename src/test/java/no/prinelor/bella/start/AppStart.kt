package no.prinelor.bella.start

import android.graphics.Bitmap
import android.graphics.Canvas
import id.aera.stubs.IdentityStandIn
import java.io.File
import no.prinelor.bella.AppHost
import no.prinelor.bella.AppTestRunner
import no.prinelor.bella.FusedLocationOnDevice
import no.prinelor.bella.gpsFixAt
import no.prinelor.bella.stubs.server.StubServer
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start: the app as its host runs it. The stand-in servers of stubs/ start on loopback (and the
 * device trusts their certificate), Robolectric creates the manifest's Application, then the launcher
 * activity opens; this prints what the screen shows (the texts of the view tree and of the Compose
 * semantics tree) and writes target/screenshot.png. Arguments are steps done one after the other, as a
 * finger would: a tap by visible text, or, written "=text", text typed into the field on the screen;
 * AppHost plays the rest of the host (activities started and finished, their results, the OS's screens
 * answered as the user does, a WebView's pages loaded from the stand-ins as a browser would). The device
 * has the fused location provider that Play services gives a phone; the system property "location"
 * ("latitude,longitude") gives its GPS a fix, and without it the device has none.
 *
 *     mvn test-compile exec:exec@run-app -Dtaps="Logg inn|..." -Dlocation=59.9127,10.7461
 */
object AppStart {
    @JvmStatic
    fun main(args: Array<String>) {
        System.setProperty("bella.taps", args.joinToString("|"))
        StubServer.trustTls()
        val server = StubServer.start(StubServer.DEFAULT_PORT)
        val identity = IdentityStandIn("https://127.0.0.1:18443/").start()
        val result = JUnitCore.runClasses(AppLauncher::class.java)
        identity.stop()
        server.stop()
        result.failures.forEach { println(it.trace) }
        System.exit(if (result.wasSuccessful()) 0 else 1)
    }
}

@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = [FusedLocationOnDevice::class])
class AppLauncher {

    @Test
    fun launch() {
        System.getProperty("location").orEmpty().takeIf { it.isNotBlank() }?.split(",")
            ?.let { (latitude, longitude) -> gpsFixAt(latitude.trim().toDouble(), longitude.trim().toDouble()) }
        val host = AppHost()
        host.launch()
        show(host, "start")
        val taps = System.getProperty("bella.taps").orEmpty().split("|").filter { it.isNotBlank() }
        taps.forEachIndexed { index, step ->
            val text = step.removePrefix("=")
            if (step.startsWith("=")) check(host.enter(text)) { "No field on the screen takes \"$text\"" }
            else check(host.tap(text)) { "Nothing on the screen shows \"$text\"" }
            show(host, "after step ${index + 1}: $step")
        }
    }

    private fun show(host: AppHost, title: String) {
        val activity = host.screen ?: return println("== The app has closed its last screen ($title)")
        println("== Screen ($title): ${activity.javaClass.name}")
        host.texts().forEach { println("  $it") }
        host.external.forEach { println("  (left the app: $it)") }
        host.external.clear()
        val root = activity.window.decorView
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target").mkdirs()
            File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
