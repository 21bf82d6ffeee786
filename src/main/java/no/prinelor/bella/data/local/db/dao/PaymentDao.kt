package no.prinelor.bella.data.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

import no.prinelor.bella.data.model.Card

@Dao
interface PaymentDao {

    /** Clears the table, then stores the top-level cards followed by their linked cards. */
    @Transaction
    suspend fun replaceCards(cards: List<Card>) {
        // Only cards without a parent are stored directly; child cards reach the table only
        // through a parent's linkedCard.
        val regularCards = cards.filter { it.parentId == null }
        val linkedCards = cards.mapNotNull { it.linkedCard }
        clearTable()
        savePaymentCards(regularCards)
        // Linked cards go in last, so with REPLACE one that shares a key with a top-level card
        // overwrites it.
        savePaymentCards(linkedCards)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun savePaymentCards(cards: List<Card>)

    @Query("DELETE FROM card")
    suspend fun clearTable(): Int

    @Query("SELECT * FROM card")
    fun getAllPaymentCardsFlow(): Flow<List<Card>>

    @Query("SELECT * FROM card")
    suspend fun getAllPaymentCards(): List<Card>

    /**
     * Matches on id; returns the number of rows deleted, 0 when none match.
     */
    @Query("DELETE FROM card WHERE id = :id")
    suspend fun deletePaymentCard(id: String): Int
}
