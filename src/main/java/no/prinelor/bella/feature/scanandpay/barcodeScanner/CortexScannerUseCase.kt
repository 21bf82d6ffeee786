package no.prinelor.bella.feature.scanandpay.barcodeScanner

import android.content.Context
import com.quasavex.CDCamera
import com.quasavex.CDDecoder
import com.quasavex.CDDevice
import com.quasavex.CDLicense
import com.quasavex.CDResult
import com.quasavex.callbacks.CDDecoderLibraryCallback
import no.prinelor.bella.tools.emptyEvent
import java.util.Objects
import kotlinx.coroutines.flow.MutableStateFlow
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
        val formatIndex = CDDecoder.i.d[7]

        // Translate the mapped value into the decoder's K setting
        when (formatIndex) {
            // Any mapped value outside 2 to 8 leaves K at 0.
            8 -> decoder.K = 61
            7 -> decoder.K = 21
            6 -> decoder.K = 12
            5 -> decoder.K = 11
            4 -> decoder.K = 3
            3 -> decoder.K = 2
            2 -> decoder.K = 1
            else -> decoder.K = 0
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
                    // Nothing is published unless camera.f0 is set; such scans are dropped.
                    if (camera.f0) {
                        if (true != camera.c) {
                            camera.c = true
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
        CDDecoder.i()
        decoder.j = decoderlib

        //Disable the device
        CDDevice.a()
        device.e = false
        CDDevice.a()
        device.a = false
    }
}
