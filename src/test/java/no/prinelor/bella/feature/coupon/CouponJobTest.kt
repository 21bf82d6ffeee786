package no.prinelor.bella.feature.coupon

import android.Manifest
import androidx.test.core.app.ApplicationProvider
import no.prinelor.bella.AppHost
import no.prinelor.bella.AppTestRunner
import no.prinelor.bella.feature.coupon.scanner.CameraFrame
import no.prinelor.bella.feature.coupon.scanner.ScanCodeActivity
import no.prinelor.bella.feature.home.frames
import no.prinelor.bella.feature.home.launchSignedIn
import no.prinelor.bella.feature.home.scrollHomeDown
import no.prinelor.bella.feature.home.tapShown
import no.prinelor.bella.feature.main.MainActivity
import no.prinelor.bella.feature.scanandpay.activation.SPOnboardingActivity
import no.prinelor.bella.stubs.server.StubServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J13 from the app's start, signed in: Profile -> Kupong, a typed code and a scanned one. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class CouponJobTest {
    private val server = StubServer.start(StubServer.DEFAULT_PORT)
    private val host = AppHost()

    @After
    fun stop() = server.stop()

    @Test
    fun aTypedCodeActivatesItsGroupAndAScannedSkannCodeGoesToScanAndPay() {
        launchSignedIn(server, host)
        host.tap("Lukk")
        host.tapShown("Profil")
        host.tapShown("Kupong")
        assertTrue(host.enter("SOMMER"))
        host.tapShown("Gå videre")
        host.tapShown("Aktiver")
        host.tapShown("Se tilbudene")
        assertTrue(host.screen is MainActivity)
        host.scrollHomeDown()
        assertTrue(host.texts().toString(), host.texts().contains("Iskrem 2 for 50"))

        // The camera (a device) hands the scanner a frame showing the QR of a Scan & Pay code.
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(Manifest.permission.CAMERA)
        host.tapShown("Profil")
        host.tapShown("Kupong")
        host.tapShown("Skann QR-kode")
        val frame = CameraFrame("ae://coupon/kode_skann")
        (host.screen as ScanCodeActivity).analyzer.analyze(frame)
        host.frames()
        assertTrue(frame.closed)
        assertTrue(host.screen.toString(), host.screen is SPOnboardingActivity)
    }
}
