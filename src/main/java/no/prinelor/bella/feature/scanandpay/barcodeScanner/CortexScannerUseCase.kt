package no.prinelor.bella.feature.scanandpay.barcodeScanner

import android.content.Context
import com.quasavex.CDCamera
import com.quasavex.CDDecoder
import com.quasavex.CDDevice
import com.quasavex.CDLicense
import com.quasavex.CDResult
import com.quasavex.SwitchMaps
import com.quasavex.callbacks.CDDecoderLibraryCallback
import java.util.Objects
import kotlinx.coroutines.flow.MutableStateFlow
import no.rema.bella.R
import no.prinelor.bella.tools.emptyEvent
import no.prinelor.bella.tools.extensions.setEvent

/**
 * Wires the shared decoder and camera so each accepted scan is published as an event.
 */
class CortexScannerUseCase(
    val context: Context
) {
    val license = CDLicense.shared(context)
    val decoder: CDDecoder = CDDecoder.shared(context)
    val camera: CDCamera = CDCamera.shared(context)

    /**
     * Starts empty, so collectors see no barcode until the first accepted scan.
     */
    private val _scannedBarcode = MutableStateFlow(emptyEvent<Barcode>())
    val scannedBarcodesFlow = _scannedBarcode

    init {
        //Initialize the device
        val device: CDDevice = CDDevice.shared(context)

        //Initialize the decoder
        decoder.setSource()

        // Value taken from the library's mapping table
        val formatIndex = SwitchMaps.symbologyTypeMap[7]

        // Translate the mapped value into the decoder's sequenceNumber setting
        when (formatIndex) {
            // Any mapped value outside 2 to 8 leaves it at 0.
            8 -> decoder.sequenceNumber = 61
            7 -> decoder.sequenceNumber = 21
            6 -> decoder.sequenceNumber = 12
            5 -> decoder.sequenceNumber = 11
            4 -> decoder.sequenceNumber = 3
            3 -> decoder.sequenceNumber = 2
            2 -> decoder.sequenceNumber = 1
            else -> decoder.sequenceNumber = 0
        }

        //Initialize the decoder callback implementation
        val decoderlib = object : CDDecoderLibraryCallback {

            override fun getCDResult(result: Array<CDResult>?) {
                // Only the first result of a batch is used; a null or empty array publishes
                // nothing.
                var cdResult = result?.firstOrNull()

                // Results with status 2 are ignored
                if (cdResult?.status == 2) {
                    cdResult = null
                }

                if (cdResult != null) {
                    // Nothing is published unless camera.previewActive is set; such scans are dropped.
                    if (camera.previewActive) {
                        if (true != camera.highlightBarcodes) {
                            camera.highlightBarcodes = true
                        }
                        val barcode = Barcode(cdResult.barcodeData, cdResult.symbology)
                        _scannedBarcode.setEvent(barcode)
                        decoder.setDecoding(true)
                    }
                }
            }
        }

        //Set decoder callback
        Objects.toString(decoderlib)
        CDDecoder.ensureShared()
        decoder.callback = decoderlib

        //Disable the device
        CDDevice.checkOpen()
        device.beepEnabled = false
        CDDevice.checkOpen()
        device.vibrateEnabled = false
    }

    /**
     * Activates the decoder licence with the key from the app's settings; the result reaches
     * CortexLicenseResultCallback.
     */
    fun initLicense() {
        license.activateLicense(context.getString(R.string.cortex_license_key), CortexLicenseResultCallback(this))
    }
}
