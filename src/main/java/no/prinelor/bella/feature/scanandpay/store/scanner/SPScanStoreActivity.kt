/*
 * Lets the user scan a store code and start a trip from it. Compose content reports each scan to
 * SPScanStoreViewModel, which answers through scanStoreEvent. This activity maps each event to a
 * user-facing outcome: an error dialog, a store-unavailable bottom sheet, or finishing with
 * RESULT_OK.
 */
package no.prinelor.bella.feature.scanandpay.store.scanner

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import no.rema.bella.R
import no.prinelor.bella.feature.scanandpay.bottomSheets.SPShopNotAvailableBottomSheet
import no.prinelor.bella.feature.scanandpay.dialogs.SPScanStoreDialog
import no.prinelor.bella.tools.HttpResponse
import no.prinelor.bella.tools.extensions.observeEvent
import no.prinelor.bella.tools.extensions.show
import no.prinelor.bella.ui.compose.bridging.modal.MsgDialog
import no.prinelor.bella.ui.compose.bridging.setThemedContent
import org.koin.android.ext.android.inject

class SPScanStoreActivity : AppCompatActivity() {
    /**
     * One Koin-injected instance serves both the Compose content and the event observer, so scans
     * and their results go through the same view model.
     */
    private val spScanStoreViewModel by inject<SPScanStoreViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setThemedContent {
            // The scanned value goes to onScanned; nothing is shown here directly, since every
            // reaction arrives later as an SPScanStoreEvent.
            ScanStoreContent(model = spScanStoreViewModel) {
                spScanStoreViewModel.onScanned(it)
            }
        }
        observeEvent(spScanStoreViewModel.scanStoreEvent) { event ->
            when (event) {
                // Both scan-error events reuse SPScanStoreDialog, differing only in the title
                // string.
                SPScanStoreEvent.OnStoreNotFoundEvent -> {
                    val errorTitle =
                        getString(R.string.sp_scan_store_dialog_error_qr_not_registered)
                    SPScanStoreDialog().apply {
                        dialogTitle = errorTitle
                        show(supportFragmentManager)
                    }
                }
                SPScanStoreEvent.OnWrongCodeEvent -> {
                    val errorTitle = getString(R.string.sp_scan_store_dialog_code_not_valid)
                    SPScanStoreDialog().apply {
                        dialogTitle = errorTitle
                        show(supportFragmentManager)
                    }
                }
                is SPScanStoreEvent.TripStartResult -> {
                    // Only a successful trip start closes the activity; failures keep it open so
                    // the user can scan again.
                    when (val response = event.response) {
                        is HttpResponse.Success -> {
                            // Close with result OK
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                        is HttpResponse.Failure -> {
                            // Only 503 gets the dedicated bottom sheet; any other failure code,
                            // such as 404, falls to the generic error dialog.
                            when (response.code) {
                                503 ->
                                // Store not available right now, show error bottom sheet
                                    SPShopNotAvailableBottomSheet().show(supportFragmentManager)
                                else -> MsgDialog.newErrorInstance().show(supportFragmentManager)
                            }
                        }
                    }
                }
            }
        }
    }

    companion object
}
