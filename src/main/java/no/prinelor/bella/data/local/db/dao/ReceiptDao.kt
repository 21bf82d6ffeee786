/*
 * Room DAO that keeps receipts, receipt summaries and one overview record in three tables;
 * replaceReceipts swaps all of them in one transaction, while the single overview row is observed
 * as a Flow.
 */
package no.prinelor.bella.data.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

import no.prinelor.bella.data.model.Receipt
import no.prinelor.bella.data.model.ReceiptOverviewData
import no.prinelor.bella.data.model.ReceiptSummary

@Dao
interface ReceiptDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveReceipt(receipt: Receipt)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveReceiptSummaries(summaries: List<ReceiptSummary>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveReceiptOverviewData(data: ReceiptOverviewData)

    /**
     * Returns null when no receipt has this id.
     */
    @Query("SELECT * FROM receipt WHERE id = :id LIMIT 1")
    suspend fun getReceiptById(id: Long): Receipt?

    @Query("SELECT * FROM receiptSummary WHERE id = :id LIMIT 1")
    suspend fun getReceiptSummary(id: Long): ReceiptSummary?

    @Query("SELECT * FROM receiptOverviewData LIMIT 1")
    fun getReceiptOverviewData(): Flow<ReceiptOverviewData?>

    /**
     * Runs as one transaction, so observers never see the tables half-emptied, and a failure rolls
     * every delete and insert back.
     */
    @Transaction
    suspend fun replaceReceipts(data: ReceiptOverviewData) {
        clearReceiptOverViewData()
        clearReceiptSummary()
        // Receipt rows are wiped but not rewritten here.
        clearReceipts()
        saveReceiptOverviewData(data)
        // Summaries come from the overview itself, so summaries saved earlier are not kept.
        saveReceiptSummaries(data.receiptSummaries)
    }

    @Query("DELETE FROM receipt")
    suspend fun clearReceipts()

    @Query("DELETE FROM receiptSummary")
    suspend fun clearReceiptSummary()

    @Query("DELETE FROM receiptOverviewData")
    suspend fun clearReceiptOverViewData()
}
