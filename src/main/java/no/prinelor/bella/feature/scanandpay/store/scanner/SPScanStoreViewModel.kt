/*
 * Turns a scanned QR code into the start of a shopping trip. onScanned runs handleScan through
 * _isBusy.lock inside viewModelScope. handleScan takes a store id from the URI's link parameter,
 * looks the store up through publicStoreService and, if it exists, starts a trip through
 * shoppingUseCase. Each outcome is reported as one SPScanStoreEvent on scanStoreEvent.
 */
package no.prinelor.bella.feature.scanandpay.store.scanner

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import no.prinelor.bella.tools.emptyEvent
import kotlinx.coroutines.flow.MutableStateFlow
import no.prinelor.bella.tools.Event
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import no.prinelor.bella.feature.scanandpay.barcodeScanner.Barcode
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingTripUseCase
import no.prinelor.bella.service.PublicStoreService
import no.prinelor.bella.tools.extensions.lock
import no.prinelor.bella.tools.extensions.setEvent

class SPScanStoreViewModel(
    val publicStoreService: PublicStoreService,
    val shoppingUseCase: SPShoppingTripUseCase,
) : ViewModel() {

    private val _scanStoreEvent = MutableStateFlow(emptyEvent<SPScanStoreEvent>())
    internal val scanStoreEvent = _scanStoreEvent

    private val _isBusy = MutableStateFlow(false)
    val isBusy: StateFlow<Boolean> = _isBusy

    fun onScanned(barcode: Barcode) {
        viewModelScope.launch {
            when (barcode.symbology) {
                // Only QR codes identify a store
                "qrCode" -> _isBusy.lock { handleScan(barcode) }
                else -> Unit
            }
        }
    }

    private suspend fun handleScan(barcode: Barcode) {
        // The barcode value is read as a URI. A value with no link query parameter gives a null
        // link, which ends in OnWrongCodeEvent.
        val uri = Uri.parse(barcode.value)
        val link = uri.getQueryParameter("link")

        // The store id follows the marker inside the "link" query parameter
        val publicId = link?.takeIf {
            // Example: a link of "abc skann_skann: 42 " splits into "abc " and " 42 ", and element
            // 1 trims to "42". A second marker would cut the id at that marker.
            it.contains("skann_skann:")
        }?.split("skann_skann:")
            ?.getOrNull(1)
            ?.trim()

        when {
            // not a store code
            publicId == null -> this._scanStoreEvent.setEvent(SPScanStoreEvent.OnWrongCodeEvent)
            else -> {
                val store = this.publicStoreService.get(publicId)
                when {
                    // no store with this id
                    store == null -> this._scanStoreEvent.setEvent(
                        SPScanStoreEvent.OnStoreNotFoundEvent,
                    )

                    // start a shopping trip in the store
                    else -> {
                        // Whatever start returns is passed on unchanged inside TripStartResult.
                        val result = this.shoppingUseCase.start(store)
                        this._scanStoreEvent.setEvent(SPScanStoreEvent.TripStartResult(result))
                    }
                }
            }
        }
    }
}
