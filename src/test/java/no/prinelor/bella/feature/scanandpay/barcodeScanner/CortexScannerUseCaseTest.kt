package no.prinelor.bella.feature.scanandpay.barcodeScanner

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.BarcodeFormat
import com.quasavex.frameOf
import com.quasavex.resetSdk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
// These classes are tested on their own: the plain Application, without the app's start.
@Config(application = android.app.Application::class)
class CortexScannerUseCaseTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val logged = mutableListOf<String>()

    @Before
    fun setUp() {
        resetSdk()
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { logged += message }
        })
    }

    @After
    fun tearDown() = Timber.uprootAll()

    @Test
    fun licenceIsRefusedAndDecodingStaysOff() {
        val useCase = CortexScannerUseCase(context)
        useCase.initLicense()
        useCase.license.activateLicense("not-a-licence-key", CortexLicenseResultCallback(useCase))

        assertEquals(3, useCase.license.licenseResult.status)
        assertFalse(useCase.license.activated)
        assertEquals(List(2) { "Cortex: Got unexpected license status [3]" }, logged)
        // No decode thread runs and no frame is asked of the camera.
        assertNull(useCase.decoder.decodeHandler)
        assertEquals(0, useCase.camera.frameRequest)
        // A frame that shows a code, handed to the decoder while the preview shows, decodes nothing.
        useCase.camera.previewActive = true
        val (frame, width, height) = frameOf(BarcodeFormat.EAN_13, "5901234123457")
        useCase.decoder.decode(frame, width, height, width)
        assertNull(useCase.scannedBarcodesFlow.value.content)
    }
}
