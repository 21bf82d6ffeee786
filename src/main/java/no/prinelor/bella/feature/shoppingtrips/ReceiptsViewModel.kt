/*
 * Loads the receipt overview for a receipts screen, logs its totals to analytics, and turns
 * receipt summaries into a flat list of typed rows for display. The init block starts collecting a
 * flow from ShoppingTripsService. Each emission is mapped to a UI model, its newest receipt and
 * review-button flag are stored, and the result is published to _receiptsEvent after a debounce.
 * processReceiptsData reads that stored lastReceipt and showMazeButton, so its review row depends
 * on the collection having produced at least one emission first. One-off outcomes, such as errors
 * and the feedback link, go out through _receiptsEffect instead.
 */
package no.prinelor.bella.feature.shoppingtrips

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import no.prinelor.bella.tools.emptyEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.prinelor.bella.data.model.ReceiptSummary
import no.prinelor.bella.data.model.Transaction
import no.prinelor.bella.feature.mydata.userdata.toUiModel
import no.prinelor.bella.feature.shoppingtrips.model.ReceiptSummaryUi
import no.prinelor.bella.feature.shoppingtrips.wrapper.ReceiptOverviewWrapper
import no.prinelor.bella.service.FeedbackService
import no.prinelor.bella.service.ShoppingTripsService
import no.prinelor.bella.service.device.NetworkService
import no.prinelor.bella.service.firebase.FirebaseAnalyticsService
import no.prinelor.bella.tools.FormatUtil
import no.prinelor.bella.tools.extensions.setEvent

class ReceiptsViewModel(
    private val shoppingTripsService: ShoppingTripsService,
    private val networkService: NetworkService,
    private val feedbackService: FeedbackService,
) : ViewModel() {

    /**
     * Starts as Loading. The public receiptsOverviewFlow is this same mutable instance. Both
     * getReceiptOverviewData and processReceiptsData write to it, so whichever writes last is what
     * collectors see.
     */
    val _receiptsEvent = MutableStateFlow<ReceiptEvent>(ReceiptEvent.Loading())
    val receiptsOverviewFlow = _receiptsEvent

    /**
     * Carries one-shot effects and starts from emptyEvent(). Each effect is set through setEvent.
     */
    private val _receiptsEffect = MutableStateFlow(emptyEvent<ReceiptEffect>())
    val receiptsEffect = _receiptsEffect

    /**
     * Replaced on every flow emission with the newest receipt by purchaseDate, or null when there
     * is no data or no receipts. It is written on the IO dispatcher and read from viewModelScope's
     * dispatcher.
     */
    private var lastReceipt: ReceiptSummary? = null

    /**
     * Stays false until an emission carries activateMazeButton = true.
     */
    private var showMazeButton = false

    init {
        getReceiptOverviewData()
    }

    private fun getReceiptOverviewData() {
        // Runs on IO; collect suspends here until viewModelScope is cancelled or the flow throws.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                shoppingTripsService.getReceiptOverviewData()
                    .map { dto ->
                        val dataModel = dto?.toUiModel()

                        // Analytics are logged only when the DTO maps to a non-null model, as two
                        // separate events that each carry a single "value" double.
                        dataModel?.let { wallet ->
                            Bundle().apply {
                                putDouble(
                                    /* key = */ "value",
                                    /* value = */ wallet.totalSpent
                                )
                            }.also { bundle ->
                                FirebaseAnalyticsService.logFirebaseEvent(
                                    /* event = */ "overview_total_spent",
                                    /* params = */ bundle
                                )
                            }

                            Bundle().apply {
                                putDouble(
                                    /* key = */ "value",
                                    /* value = */ wallet.totalSaved
                                )
                            }.also { bundle ->
                                FirebaseAnalyticsService.logFirebaseEvent(
                                    /* event = */ "overview_total_saved",
                                    /* params = */ bundle
                                )
                            }
                        }

                        // The most recent receipt, used for the review (maze) link
                        lastReceipt = dataModel?.receiptSummaries
                            ?.sortedByDescending { receiptSummary -> receiptSummary.purchaseDate }
                            ?.firstOrNull()
                            ?.let { receiptSummary -> createReceiptSummary(receiptSummary) }
                        // A null DTO, or a missing flag, turns the review button off.
                        showMazeButton = dto?.activateMazeButton ?: false

                        // A null DTO still yields an event, with a null receiptOverviewUi.
                        ReceiptEvent.GetReceiptOverviewData(
                            receiptOverviewUi = dataModel
                        )
                    }
                    .debounce(DEBOUNCE_TIMEOUT_MS)
                    .collect(_receiptsEvent)
            } catch (exception: Exception) {
                // Any exception from the flow or the mapping ends collection and sets a single
                // ErrorData effect; nothing here restarts the collection.
                _receiptsEffect.setEvent(ReceiptEffect.ErrorData)
            }
        }
    }

    /**
     * hasViewed is always false here, as the UI model does not hold it.
     */
    private fun createReceiptSummary(receiptSummaryUi: ReceiptSummaryUi): ReceiptSummary =
        ReceiptSummary(
            id = receiptSummaryUi.id,
            receiptNbr = receiptSummaryUi.receiptNbr,
            purchaseDate = receiptSummaryUi.purchaseDate,
            storeId = receiptSummaryUi.storeId,
            storeName = receiptSummaryUi.storeName,
            amount = receiptSummaryUi.amount,
            bonusPoints = receiptSummaryUi.bonusPoints,
            discount = receiptSummaryUi.discount,
            hasViewed = false,
            verified = receiptSummaryUi.verified,
            scanAndPay = receiptSummaryUi.scanAndPay,
            transactionPayments = receiptSummaryUi.transactionPayments.map { payment ->
                Transaction.Payment(
                    meansOfPaymentDesc = payment.meansOfPaymentDesc,
                    amount = payment.amount,
                )
            },
        )

    /**
     * Online always allows opening. Offline, it depends on whether the receipt with this id is
     * already downloaded.
     */
    suspend fun canOpenReceipt(receiptId: Long): Boolean = withContext(Dispatchers.IO) {
        when (networkService.isNetworkAvailable()) {
            true -> true
            else -> shoppingTripsService.receiptIsDownloaded(receiptId)
        }
    }

    /**
     * Does nothing when no lastReceipt is stored. A null link sets MazeLinkError, and a non-null
     * link is sent as MazeLinkEffect.
     */
    fun getMazeButtonURL() {
        viewModelScope.launch {
            lastReceipt?.let { lastReceipt ->
                feedbackService
                    .getFeedbackLink(lastReceipt)
                    ?.let { url ->
                        _receiptsEffect.setEvent(ReceiptEffect.MazeLinkEffect(url))
                    }
                    ?: _receiptsEffect.setEvent(ReceiptEffect.MazeLinkError)
            }
        }
    }

    /**
     * Suspends on IO and returns whatever the service returns, without touching this ViewModel's
     * state.
     */
    suspend fun loadReceiptOverviewData() = withContext(Dispatchers.IO) {
        shoppingTripsService.fetchReceiptOverviewData()
    }

    /**
     * Row order: an empty input gives a single EMPTY_STATE row. Otherwise the list is BUBBLES, an
     * optional REVIEW, HEADER, then each month row followed by its receipts.
     */
    fun processReceiptsData(
        unsortedReceipts: List<ReceiptSummaryUi>
    ) {
        viewModelScope.launch {
            val list = ArrayList<ReceiptOverviewWrapper>()

            val listOfReceiptSummary = unsortedReceipts.map { unsortedReceipt ->
                createReceiptSummary(unsortedReceipt)
            }

            // Descending by purchaseDate; summaries with a null date sort last.
            val sortedReceiptsSummaries = listOfReceiptSummary.sortedByDescending { unsorted ->
                unsorted.purchaseDate
            }

            if (sortedReceiptsSummaries.isEmpty()) {
                list += ReceiptOverviewWrapper(
                    viewType = ReceiptOverviewWrapper.ReceiptViewType.EMPTY_STATE
                )
            } else {
                list += ReceiptOverviewWrapper(
                    viewType = ReceiptOverviewWrapper.ReceiptViewType.BUBBLES
                )

                // REVIEW is added when the newest receipt here falls in the same month and year as
                // lastReceipt. If both dates are null, both strings are null and compare equal, so
                // the row is still added.
                if (showMazeButton) {
                    val firstReceiptTimestamp = sortedReceiptsSummaries.firstOrNull()?.purchaseDate
                    val firstReceiptMonthAndYearString =
                        firstReceiptTimestamp?.let(FormatUtil::getMonthAndYearFromTimestamp)

                    val lastReceiptTimestamp = this@ReceiptsViewModel.lastReceipt?.purchaseDate

                    val lastReceiptMonthAndYearString =
                        lastReceiptTimestamp?.let(FormatUtil::getMonthAndYearFromTimestamp)

                    if (firstReceiptMonthAndYearString == lastReceiptMonthAndYearString) {
                        list += ReceiptOverviewWrapper(
                            viewType = ReceiptOverviewWrapper.ReceiptViewType.REVIEW
                        )
                    }
                }

                list += ReceiptOverviewWrapper(
                    viewType = ReceiptOverviewWrapper.ReceiptViewType.HEADER
                )

                // Undated receipts get no rows. groupBy keeps first-seen key order, so months run
                // newest first and each month keeps its descending order. For example, dates 10
                // March, 2 March and 20 Feb give MONTH(March), RECEIPT, RECEIPT, MONTH(Feb),
                // RECEIPT.
                sortedReceiptsSummaries
                    .filter { receiptSummary -> receiptSummary.purchaseDate != null }
                    .groupBy { receiptSummary ->
                        FormatUtil.getMonthAndYearFromTimestamp(receiptSummary.purchaseDate!!)
                    }.forEach { (key, value) ->
                        list += ReceiptOverviewWrapper(
                            monthName = key,
                            receiptSummary = null,
                            viewType = ReceiptOverviewWrapper.ReceiptViewType.MONTH,
                        )

                        value.forEach { receipt ->
                            list += ReceiptOverviewWrapper(
                                monthName = null,
                                receiptSummary = receipt,
                                viewType = ReceiptOverviewWrapper.ReceiptViewType.RECEIPT,
                            )
                        }
                    }
            }

            // Replaces any GetReceiptOverviewData value; a later debounced flow emission will
            // replace this in turn.
            _receiptsEvent.value = ReceiptEvent.ProcessReceiptOverview(list)
        }
    }

    companion object {
        /**
         * Debounce window in milliseconds for overview emissions.
         */
        private const val DEBOUNCE_TIMEOUT_MS = 300L
    }
}
