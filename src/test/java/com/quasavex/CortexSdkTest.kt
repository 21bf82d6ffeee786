/*
 * Robolectric tests of the barcode SDK's licence and symbology settings. resetSdk clears the SDK's
 * singletons before each test, and frameOf renders a code with ZXing into a luminance buffer. The
 * tests check callback statuses, stored preferences, and values read back from the native library.
 */
package com.quasavex

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.quasavex.callbacks.CDLicenseResultCallback
import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The SDK's singletons outlive a test; each test starts from a device where nothing ran yet. */
internal fun resetSdk() {
    CDLicense.sharedInstance = null
    CDDecoder.sharedInstance = null
    CDCamera.sharedInstance = null
    CDDevice.sharedInstance = null
    CDPerformanceFeatures.sharedInstance = null
    PerformanceTracker.sharedInstance = null
    // Also releases native handle 1, which the settings test reads from.
    NativeLib.getSharedObject().CRD_Destroy(1)
}

/** A camera's luminance frame showing the given code. */
internal fun frameOf(format: BarcodeFormat, text: String, width: Int = 300, height: Int = 300): Triple<ByteBuffer, Int, Int> {
    val matrix = MultiFormatWriter().encode(text, format, width, height)
    val frame = ByteBuffer.allocateDirect(matrix.width * matrix.height)
    // Row by row, one byte per pixel: a set module becomes 0 (black) and every other pixel becomes
    // -1, the byte 0xFF (white).
    for (y in 0 until matrix.height) for (x in 0 until matrix.width) frame.put(if (matrix[x, y]) 0 else -1)
    // Rewound so a reader starts at the first pixel, not at the end where the writes left the
    // position.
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
        // Every callback lands here, with onError as -1, so the assert checks for exactly one
        // result and no error.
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
        // The first call, with false, stores the settings in preferences and sets matching values
        // on native handle 1; the asserts pin both.
        val types = CDLicense.getEnabledSymbologies(context, 0b1001, false)
        assertEquals(setOf(CDSymbology.CDSymbologyType.code11, CDSymbology.CDSymbologyType.msiPlessey), types)
        assertEquals(1, settings.getInt("CDSDK_SYM_MSIPlessey_MinimumLength", 0))
        assertEquals(listOf(0, 1), listOf(native.CRD_Get(1, 140, 0), native.CRD_Get(1, 511, 0)))

        // commit writes synchronously before the next call. The call with true then carries the
        // changed values to the native side, giving 1 and 6.
        settings.edit().putInt("CDSDK_SYM_Code11_Enable", 1).putInt("CDSDK_SYM_MSIPlessey_MinimumLength", 6).commit()
        CDLicense.getEnabledSymbologies(context, 0b1001, true)
        assertEquals(listOf(1, 6), listOf(native.CRD_Get(1, 140, 0), native.CRD_Get(1, 511, 0)))
    }
}
