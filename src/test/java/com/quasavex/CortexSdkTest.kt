package com.quasavex

import android.Manifest
import android.app.Application
import android.content.Context
import android.hardware.Camera
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.quasavex.callbacks.CDDecoderLibraryCallback
import com.quasavex.callbacks.CDLicenseResultCallback
import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCamera

/** The SDK's singletons outlive a test; each test starts from a device where nothing ran yet. */
internal fun resetSdk() {
    CDLicense.sharedInstance = null
    CDDecoder.sharedInstance = null
    CDCamera.sharedInstance = null
    CDDevice.sharedInstance = null
    CDPerformanceFeatures.sharedInstance = null
    PerformanceTracker.sharedInstance = null
    NativeLib.getSharedObject().CRD_Destroy(1)
}

/** A camera's luminance frame showing the given code. */
internal fun frameOf(format: BarcodeFormat, text: String, width: Int = 300, height: Int = 300): Triple<ByteBuffer, Int, Int> {
    val matrix = MultiFormatWriter().encode(text, format, width, height)
    val frame = ByteBuffer.allocateDirect(matrix.width * matrix.height)
    for (y in 0 until matrix.height) for (x in 0 until matrix.width) frame.put(if (matrix[x, y]) 0 else -1)
    frame.rewind()
    return Triple(frame, matrix.width, matrix.height)
}

@RunWith(RobolectricTestRunner::class)
// These classes are tested on their own: the plain Application, without the app's start.
@Config(application = android.app.Application::class)
class CortexSdkTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val settings get() = context.getSharedPreferences("CDSDK_Settings", Context.MODE_PRIVATE)

    @Before
    fun setUp() = resetSdk()

    @Test
    fun emptyKeyIsInvalidWithoutTouchingTheNativeLibrary() {
        val statuses = mutableListOf<Int>()
        CDLicense.shared(context).activateLicense("", object : CDLicenseResultCallback {
            override fun onActivationResult(result: CDLicenseResult) { statuses += result.status }
            override fun onError() { statuses += -1 }
        })
        assertEquals(listOf(3), statuses)
        // Handle 1 was never created, so nothing was set on it.
        assertEquals(NativeLib.ERR_INVALID_HANDLE, NativeLib.getSharedObject().CRD_Set(1, 8, 0))
    }

    @Test
    fun symbologySettingsAreWrittenOnFirstRunAndReadBackAfter() {
        val native = CDDecoder.shared(context).nativeLib
        val types = CDLicense.getEnabledSymbologies(context, 0b1001, false)
        assertEquals(setOf(CDSymbology.CDSymbologyType.code11, CDSymbology.CDSymbologyType.msiPlessey), types)
        assertEquals(1, settings.getInt("CDSDK_SYM_MSIPlessey_MinimumLength", 0))
        assertEquals(listOf(0, 1), listOf(native.CRD_Get(1, 140, 0), native.CRD_Get(1, 511, 0)))

        settings.edit().putInt("CDSDK_SYM_Code11_Enable", 1).putInt("CDSDK_SYM_MSIPlessey_MinimumLength", 6).commit()
        CDLicense.getEnabledSymbologies(context, 0b1001, true)
        assertEquals(listOf(1, 6), listOf(native.CRD_Get(1, 140, 0), native.CRD_Get(1, 511, 0)))
    }

    @Test
    fun configurationBarcodeIsAppliedToTheSettings() {
        val decoder = CDDecoder.shared(context)
        val results = mutableListOf<CDResult>()
        decoder.callback = CDDecoderLibraryCallback { results += it }
        val (frame, width, height) = frameOf(BarcodeFormat.QR_CODE, "CD::#117 1 1#111 0 1#::")
        decoder.decode(frame, width, height, width)

        assertEquals(listOf(7), results.map { it.status })
        assertEquals(listOf(1, 0), listOf(settings.getInt("CDSDK_SYM_EAN13_Enable", -1), settings.getInt("CDSDK_SYM_Code39_Enable", -1)))
        assertEquals(listOf(1, 0), listOf(decoder.nativeLib.CRD_Get(1, 117, 0), decoder.nativeLib.CRD_Get(1, 111, 0)))
    }

    @Test
    fun cameraFrameReachesTheDecoderThroughTheCamera1BackEnd() {
        shadowOf(context as Application).grantPermissions(Manifest.permission.CAMERA)
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        val decoder = CDDecoder.shared(context)
        val results = mutableListOf<CDResult>()
        decoder.callback = CDDecoderLibraryCallback { results += it }
        val backEnd = decoder.camera.captureSource as CDCamera1
        backEnd.setPreviewActive(true)
        decoder.setDecoding(true)

        val size = backEnd.camera.parameters.previewSize
        val (frame) = frameOf(BarcodeFormat.EAN_13, "5901234123457", size.width, size.height)
        shadowOf(backEnd.camera).invokePreviewCallback(ByteArray(frame.capacity()).also { frame.get(it) })
        shadowOf(decoder.decodeThread.looper).idle()
        assertEquals(listOf("5901234123457"), results.map { it.barcodeData })
    }
}
