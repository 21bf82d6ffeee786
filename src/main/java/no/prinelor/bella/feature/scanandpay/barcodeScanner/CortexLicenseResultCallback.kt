/*
 * Reacts to the outcome of the license activation that CortexScannerUseCase.initLicense starts. On
 * the activated status, it walks the license's symbologies. For each recognised family, it saves
 * an enable flag through PrefUtil and applies a setting on the native decoder through a new
 * symbology object. Any other status, or onError, is only logged, so no symbology is switched on.
 * The context and license come from the use case passed to the constructor.
 */
package no.prinelor.bella.feature.scanandpay.barcodeScanner

import android.content.Context
import com.quasavex.CDLicenseResult
import com.quasavex.callbacks.CDLicenseResultCallback
import com.quasavex.symbologies.linearBarcodes.Code128
import com.quasavex.symbologies.linearBarcodes.Code39
import com.quasavex.symbologies.linearBarcodes.EAN13
import com.quasavex.symbologies.linearBarcodes.EAN8
import com.quasavex.symbologies.linearBarcodes.UPCA
import com.quasavex.symbologies.linearBarcodes.UPCE
import com.quasavex.symbologies.matrixBarcodes.QRCode
import com.quasavex.utils.PrefUtil
import timber.log.Timber

class CortexLicenseResultCallback(private val useCase: CortexScannerUseCase) :
    CDLicenseResultCallback {

    /**
     * The enabling steps run only for the activated status. Several ordinals share one branch, so
     * a license listing, say, ordinals 11 and 67 runs the Code128 branch twice with the same
     * values.
     */
    override fun onActivationResult(result: CDLicenseResult) {
        // Only the first license status constant counts as activated
        when (result.status) {
            1 -> {
                Timber.d("Cortex: License activated")
                // The context is read once before the loop and shared by every preference write
                // below.
                val context: Context = useCase.context

                // A null entry gives a null ordinal, which matches no branch and is skipped, as is
                // any ordinal not listed.
                for (symbology in useCase.license.symbologies) {
                    // Branches match CDSymbology.CDSymbologyType ordinals
                    when (symbology?.ordinal) {
                        67, 68, 69, 11 -> {
                            val code128 = Code128()
                            // Each branch writes its preference key with value 1 and then calls
                            // CRD_Set with 1 as its first and last arguments; only the key and the
                            // middle argument differ between branches.
                            PrefUtil.storeSettingsToPreferences(context, 1, "CDSDK_SYM_Code128_Enable")
                            code128.nativeLib.CRD_Set(1,110,1)
                        }
                        8 -> {
                            val code39 = Code39()
                            PrefUtil.storeSettingsToPreferences(context, 1, "CDSDK_SYM_Code39_Enable")
                            code39.nativeLib.CRD_Set(1,111,1)
                        }
                        70, 71, 72, 13 -> {
                            val upca = UPCA()
                            PrefUtil.storeSettingsToPreferences(context, 1, "CDSDK_SYM_UPCA_Enable")
                            upca.nativeLib.CRD_Set(1,115,1)
                        }
                        73, 74, 75, 14 -> {
                            val upce = UPCE()
                            PrefUtil.storeSettingsToPreferences(context, 1, "CDSDK_SYM_UPCE_Enable")
                            upce.nativeLib.CRD_Set(1,116,1)
                        }
                        79, 80, 81, 15 -> {
                            val ean13 = EAN13()
                            PrefUtil.storeSettingsToPreferences(context, 1, "CDSDK_SYM_EAN13_Enable")
                            ean13.nativeLib.CRD_Set(1,117,1)
                        }
                        76, 77, 78, 16 -> {
                            val ean8 = EAN8()
                            PrefUtil.storeSettingsToPreferences(context, 1,"CDSDK_SYM_EAN8_Enable")
                            ean8.nativeLib.CRD_Set(1,118,1)
                        }
                        26, 27, 3 -> {
                            // One QRCode object serves all three CRD_Set calls, so plain QR,
                            // MicroQR and Model1 are enabled together in this branch.
                            val qr = QRCode()
                            PrefUtil.storeSettingsToPreferences(context, 1,"CDSDK_SYM_QR_ENABLE")
                            qr.nativeLib.CRD_Set(1, 102, 1)
                            //MicroQR
                            PrefUtil.storeSettingsToPreferences(context, 1,"CDSDK_SYM_MicroQR_Enable")
                            qr.nativeLib.CRD_Set(1, 128, 1)
                            //Model1
                            PrefUtil.storeSettingsToPreferences(context, 1,"CDSDK_SYM_QR_Model1")
                            qr.nativeLib.CRD_Set(1, 129, 1)
                        }
                        else -> {}
                    }
                }
            }
            else -> Timber.e("Cortex: Got unexpected license status [" + result.status + "]")
        }
    }

    /**
     * Only logs the failure; this callback writes no preferences and calls no decoder settings on
     * this path.
     */
    override fun onError() {
        Timber.e("Cortex: License activation error Error creating CRD handle------------------------------")
        return
    }
}
