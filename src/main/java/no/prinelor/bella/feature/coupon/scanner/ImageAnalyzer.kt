/*
 * Reads QR codes from CameraX frames with ML Kit and turns each decoded value into a ScanCodeEvent
 * for the listener. analyze wraps the frame for the scanner and processes it asynchronously. In
 * the success callback it takes the first barcode's raw value, extracts a coupon code from the
 * recognised link forms, and reports either that code or an error event carrying icon, message and
 * field background resources. The frame is closed in the complete callback, or at once when it has
 * no image, so analysis can move on to the next frame.
 */
package no.prinelor.bella.feature.coupon.scanner

import android.annotation.SuppressLint
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import no.rema.bella.R
import no.prinelor.bella.tools.Utils

class ImageAnalyzer(
    private val listener: (ScanCodeEvent) -> Unit
) : ImageAnalysis.Analyzer {

    /**
     * These are the results handed to the listener; a frame with no barcode or no raw value
     * produces no event at all.
     */
    sealed class ScanCodeEvent
    data class QrCodeAnalyzerEvent(val code: String) : ScanCodeEvent()
    /**
     * Holds only resource ids for the UI to show when a scanned value is rejected.
     */
    data class ErrorOnFetchingOfferGroupEvent(
        @DrawableRes val iconId: Int,
        @StringRes val messageRes: Int,
        @DrawableRes val editFieldBg: Int
    ) : ScanCodeEvent()

    /**
     * Detection is limited to QR codes, so other barcode formats never reach the success callback.
     */
    private val options = BarcodeScannerOptions.Builder()
        .setBarcodeFormats(
            Barcode.FORMAT_QR_CODE,
        ).build()

    private val barcodeScanner = BarcodeScanning.getClient(options)

    override fun analyze(imageProxy: ImageProxy) {
        /**
         * A proxy without an underlying image is closed straight away by the elvis branch at the
         * end.
         */
        imageProxy.image?.let { image ->


            @SuppressLint("UnsafeExperimentalUsageError")
            val inputImage = InputImage.fromMediaImage(image, imageProxy.imageInfo.rotationDegrees)

            barcodeScanner
                .process(inputImage)
                .addOnSuccessListener {
                    if (!it.isNullOrEmpty()) {
                        // When several codes are in view, only the first detected one is used.
                        val barcode = it.first()
                        val rawValue = barcode.rawValue
                        if (rawValue != null) {

                            // Any value that does not match one of these two link forms becomes
                            // the not-recognised error below.
                            if (rawValue.startsWith("ae://coupon/") || rawValue.contains("rema.page.link/")) {
                                var code = rawValue.substring(rawValue.lastIndexOf("/") + 1)
                                // Only the part after the last "kode_" is kept, e.g. "x_kode_AB12"
                                // gives "AB12".
                                if (code.contains("kode_")) code =
                                    code.substring((code.lastIndexOf("kode_") + 5))
                                // Codes containing "skann_skann:" are passed on without format validation
                                if (code.contains("skann_skann:"))
                                    listener(QrCodeAnalyzerEvent(code))
                                else if (code.isNotEmpty() && Utils.VALID_COUPON_CODE_REGEX.matcher(code).matches())
                                    listener(QrCodeAnalyzerEvent(code))
                                else
                                    listener(
                                        ErrorOnFetchingOfferGroupEvent(
                                            iconId = R.drawable.ic_error,
                                            messageRes = R.string.error_code_doesnot_exist,
                                            editFieldBg = R.drawable.edit_field_background_error
                                        )
                                    )
                            } else {
                                listener(
                                    ErrorOnFetchingOfferGroupEvent(
                                        iconId = R.drawable.ic_error,
                                        messageRes = R.string.error_code_not_recognized,
                                        editFieldBg = R.drawable.edit_field_background_error
                                    )
                                )
                            }
                        }
                    }
                }
                .addOnFailureListener {
                }
                .addOnCompleteListener {
                    // Both the media image and the proxy are released after success or failure; if
                    // they stayed open, CameraX would deliver no further frames.
                    image.close()
                    imageProxy.close()
                }
        } ?: imageProxy.close()
    }
}
