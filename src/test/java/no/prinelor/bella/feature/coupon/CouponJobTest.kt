package no.prinelor.bella.feature.coupon

import no.prinelor.bella.AppJobTest
import no.prinelor.bella.feature.coupon.scanner.CameraFrame
import no.prinelor.bella.feature.coupon.scanner.ScanCodeActivity
import no.prinelor.bella.feature.home.scrollHomeDown
import no.prinelor.bella.feature.main.MainActivity
import no.prinelor.bella.feature.scanandpay.activation.SPOnboardingActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/**
 * From the app's start, signed in: the coupon screen as the Profile tab's "Kupong" item opens it
 * (started for result 851 from the main screen; the Profile tab's page does not render under the
 * host yet), a typed code and a scanned one.
 */
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class CouponJobTest : AppJobTest() {

    @Test
    fun aTypedCodeActivatesItsGroupAndAScannedSkannCodeGoesToScanAndPay() {
        launchSignedIn()
        host.tap("Lukk")
        openCoupons()
        assertTrue(host.enter("SOMMER"))
        host.tapShown("Gå videre")
        host.tapShown("Aktiver")
        host.tapShown("Se tilbudene")
        assertTrue(host.screen is MainActivity)
        host.scrollHomeDown()
        assertTrue(host.texts().toString(), host.texts().contains("Iskrem 2 for 50"))

        // The user allows the camera, and the camera (a device) hands the scanner a frame showing the QR of a Scan & Pay code.
        openCoupons()
        host.tapShown("Skann QR-kode")
        val frame = CameraFrame("ae://coupon/kode_skann")
        (host.screen as ScanCodeActivity).analyzer.analyze(frame)
        host.frames()
        assertTrue(frame.closed)
        assertTrue(host.screen.toString(), host.screen is SPOnboardingActivity)
    }

    private fun openCoupons() {
        host.screen!!.startActivityForResult(CouponActivity.newIntent(host.screen!!, null), 851)
        host.frames()
    }
}
