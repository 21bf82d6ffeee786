/*
 * Serves receipt data from a remote API, with a local receipt DAO acting as the cache. The
 * overview is a cold flow that fetches from the server only when the cache is empty, then streams
 * overview data from the DAO, where a successful fetch has already stored its result with
 * replaceReceipts. A single receipt is read from the DAO first. It is refetched only on refresh or
 * a cache miss, and only when the network is available and the server is not in downtime. A failed
 * fetch falls back to the stored receipt.
 */
package no.prinelor.bella.service

import android.content.Context

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import no.prinelor.bella.data.local.db.dao.ReceiptDao
import no.prinelor.bella.data.model.Receipt
import no.prinelor.bella.data.model.ReceiptOverviewData
import no.prinelor.bella.data.model.Transaction
import no.prinelor.bella.data.model.TransactionHeads
import no.prinelor.bella.data.remote.api.relevate.RelevateApi
import no.prinelor.bella.service.device.NetworkService

import timber.log.Timber

class ShoppingTripsService(
    val context: Context,
    val relevateApi: RelevateApi,
    val networkService: NetworkService,
    val serverDowntimeService: ServerDowntimeService,
    val receiptLocalDao: ReceiptDao
) {

    /**
     * Any failure in the API call, the mapping or the DAO write is logged and turned into null, so
     * callers never see an exception; the cache is replaced only when the whole chain succeeds.
     */
    suspend fun fetchReceiptOverviewData(): ReceiptOverviewData? =
        runCatching {
            ReceiptLogic.createReceiptOverviewData(
                relevateApi
                    .getTransactionHeads()
                    .mapToData()
            )
                .also { receiptLocalDao.replaceReceipts(it) }
        }
            .onFailure { Timber.w(it, "Could not get transaction heads") }
            .getOrNull()

    /**
     * Cold flow: each new collector runs the block again, so the empty-cache check and any fetch
     * happen once per collection.
     */
    fun getReceiptOverviewData(): Flow<ReceiptOverviewData?> = flow { ReceiptOverviewFlowBlock(this@ShoppingTripsService)(this) }

    suspend fun getReceiptsForTransaction(refresh: Boolean, transactionId: Long): Receipt? {
        val receipt = receiptLocalDao.getReceiptById(transactionId)
        // Checked in order, e.g. refresh=true while offline returns the cached receipt, which may
        // be null; only refresh or a miss, online and outside downtime, reaches the server.
        return when {
            receipt != null && !refresh -> receipt
            !networkService.isNetworkAvailable() -> receipt
            serverDowntimeService.isServerAtDowntimeNow() -> receipt
            else -> getTransactionRows(transactionId)
        }
    }

    @Suppress("SwallowedException")
    suspend fun getTransactionRows(transactionId: Long): Receipt? =
        try {
            ReceiptLogic.createReceiptFromTransactionRows(
                transactionId,
                relevateApi.getTransactionRows(transactionId)
            )
                .also { receiptLocalDao.saveReceipt(it) }
        } catch (e: Throwable) {
            null
        }
            ?: receiptLocalDao.getReceiptById(transactionId)

    suspend fun receiptIsDownloaded(transactionId: Long): Boolean {
        val receipt = receiptLocalDao.getReceiptById(transactionId)
        return receipt != null
    }

    companion object {
        /**
         * Rebuilds the heads, copying every transaction and payment through the mappers below into
         * new mutable lists.
         */
        private fun TransactionHeads.mapToData(): TransactionHeads {
            return TransactionHeads(
                bonusTotal,
                purchaseTotal,
                discountTotal,
                transactions.map { it.mapToData() }.toMutableList(),
                activateMazeButton
            )
        }

        private fun Transaction.mapToData(): Transaction {
            return Transaction(
                id,
                receiptNbr,
                purchaseDate,
                storeId,
                storeName,
                amount,
                bonusPoints,
                discount,
                verified,
                scanAndPay,
                transactionPayments.map { it.mapToData() }.toMutableList()
            )
        }

        private fun Transaction.Payment.mapToData(): Transaction.Payment {
            return Transaction.Payment(
                meansOfPaymentDesc,
                amount
            )
        }
    }
}
