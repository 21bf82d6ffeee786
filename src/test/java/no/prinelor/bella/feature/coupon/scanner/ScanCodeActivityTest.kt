package no.prinelor.bella.feature.coupon.scanner

import android.Manifest
import android.app.Activity
import android.app.Application
import androidx.camera.camera2.Camera2Config
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import no.prinelor.bella.AppTestRunner

@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class ScanCodeActivityTest {

    @Test
    fun aCouponQrFromTheCameraReturnsItsCode() {
        // What the app's Application (a CameraXConfig.Provider) gives CameraX, until it joins the build.
        ProcessCameraProvider.configureInstance(Camera2Config.defaultConfig())
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(ScanCodeActivity::class.java).setup().get()
        val frame = CameraFrame("ae://coupon/kode_SOMMER24")

        activity.analyzer.analyze(frame)
        ShadowLooper.idleMainLooper()

        assertTrue(frame.closed)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("SOMMER24", shadowOf(activity).resultIntent.getStringExtra("SCANNER_QR_CODE_KEY"))
    }
}
