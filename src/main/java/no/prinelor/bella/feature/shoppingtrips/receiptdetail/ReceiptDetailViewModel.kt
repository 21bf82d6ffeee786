/*
 * Loads one receipt for the detail screen and publishes it through two flows: a view state and a
 * one-shot effect. The screen collects viewState, which starts as Loading, and calls init with a
 * receipt id. init fetches the products and the stored summary, builds the title and date
 * subtitle, and sets DataReady, or Error if either lookup fails. Once the data is shown, a large
 * enough discount leads to a delayed review request on viewEffect.
 */
package no.prinelor.bella.feature.shoppingtrips.receiptdetail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlin.time.Duration.Companion.seconds

import no.prinelor.bella.feature.scanandpay.payment.SPReceiptService
import no.prinelor.bella.feature.shoppingtrips.wrapper.ReceiptDetailWrapper
import no.prinelor.bella.service.ShoppingTripsService
import no.prinelor.bella.service.firebase.FirebaseConfigService
import no.prinelor.bella.tools.FormatUtil
import no.prinelor.bella.tools.emptyEvent
import no.prinelor.bella.tools.extensions.setEvent
import no.prinelor.bella.ui.compose.tools.ImageQuality
import no.prinelor.bella.ui.compose.tools.getPapirflyImageUrl

class ReceiptDetailViewModel(
    private val shoppingTripsService: ShoppingTripsService,
    private val firebaseConfigService: FirebaseConfigService,
    private val spReceiptService: SPReceiptService
) : ViewModel() {
    private val _viewState = MutableStateFlow<ReceiptDetailViewState>(Loading)
    /**
     * Starts with an empty event; setEvent later replaces it with the review request.
     */
    private val _viewEffect = MutableStateFlow(emptyEvent<ReceiptDetailEffect>())
    val viewState = _viewState.asStateFlow()
    val viewEffect = _viewEffect.asStateFlow()

    fun init(receiptId: Long) {
        viewModelScope.launch {
            val receiptCompleteList =
                shoppingTripsService.getReceiptsForTransaction(true, receiptId)
            // A null result means the receipts could not be fetched, so the screen shows Error and
            // the rest of the load is skipped.
            if (receiptCompleteList == null) {
                _viewState.value = Error
                return@launch
            }

            val products = receiptCompleteList.products
            val receiptSummary =
                shoppingTripsService.receiptLocalDao.getReceiptSummary(receiptId) ?: run {
                    _viewState.value = Error
                    return@launch
                }
            val spReceipt =
                if (receiptSummary.scanAndPay) {
                    val receiptNbr = receiptSummary.receiptNbr
                    spReceiptService.getReceipt(receiptNbr)
                } else {
                    null
                }
            val wrappedProducts =
                ReceiptDetailWrapper.wrapProductItems(receiptSummary, products, spReceipt)
            wrappedProducts.forEach {
                with(it.product) {
                    if (this != null) {
                        this.imageUrl = this.gtin?.let { gtin ->
                            getPapirflyImageUrl(
                                context = shoppingTripsService.context,
                                imageId = gtin,
                                imageQuality = ImageQuality.MEDIUM
                            )
                        }
                    }
                }
            }

            val storeName =
                receiptSummary.storeName ?: firebaseConfigService.getString("rema_1000")

            // A missing purchase date becomes 0, which yields an empty subtitle below.
            val dateInMs = receiptSummary.purchaseDate ?: 0L

            val subTitle =
                if (dateInMs == 0L) {
                    ""
                } else {
                    // Joins the dd. MMMM yyyy date, the config text for "hours" and the HH:mm time
                    // as "date, hours time".
                    String.format(
                        "%s, %s %s",
                        FormatUtil.getDateInFormat("dd. MMMM yyyy", dateInMs),
                        firebaseConfigService.getString("hours"),
                        FormatUtil.getDateInFormat("HH:mm", dateInMs)
                    )
                }

            val data =
                DataReady(
                    title = storeName,
                    subTitle = subTitle,
                    details =
                        ReceiptDetailWrapper.wrapProductItems(
                            receiptSummary,
                            products,
                            spReceipt
                        )
                )

            _viewState.value = data

            // A null amount or one under 100 never triggers this. For example, amount 200 with
            // discount 30 gives 3000 / 200 = 15, which is above 10, while discount 20 gives
            // exactly 10 and does not trigger it.
            if (receiptSummary.amount?.takeIf { it >= 100 }
                    ?.let { (receiptSummary.discount * 100) / it > 10 } == true) {
                // request a review after a short delay when the discount is above 10 %
                delay(4.seconds)
                _viewEffect.setEvent(ReceiptDetailEffect.RequestPlayReview)
            }
        }
    }

}
