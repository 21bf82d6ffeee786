/*
 * Declares the Room queries for cached discount offers, non-activated offers and offer headers.
 * Reads are Flows that Room re-emits when the queried table changes. Writes are suspend calls, and
 * save chains the delete and insert calls so that each table is fully replaced.
 */
package no.prinelor.bella.data.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow
import no.prinelor.bella.data.model.DiscountOffer
import no.prinelor.bella.data.model.NonActivatedOffer

@Dao
interface DiscountOfferDao {
    @Query("SELECT * FROM discountOffer")
    fun getAllOffersFlow(): Flow<List<DiscountOffer>>

    @Query("SELECT * FROM nonActivatedOffer")
    fun getAllNonActivatedOffersFlow(): Flow<List<NonActivatedOffer>>

    @Query("SELECT * FROM discountOffer WHERE header_code = :headerCode")
    fun getOffersByHeaderCode(headerCode: String): Flow<List<DiscountOffer>>

    /**
     * Returns the ids of rows flagged as viewed, or an empty list if there are none.
     */
    @Query("SELECT id FROM discountOffer WHERE hasViewed = 1")
    suspend fun getViewedOffersIds(): List<String>

    /**
     * The hasViewed != 1 condition makes repeated calls change nothing, and an unknown id updates
     * no row.
     */
    @Query("UPDATE OR REPLACE discountOffer SET hasViewed = 1 WHERE id = :offerId AND hasViewed != 1")
    suspend fun setHasViewed(offerId: String)

    // Replaces all cached offers, non-activated offers and headers in one transaction
    @Transaction
    suspend fun save(
        discountOffers: List<DiscountOffer>,
        nonActivatedOffers: List<NonActivatedOffer>,
        offerHeaders: List<DiscountOffer.Header>
    ) {
        // Each table is cleared before its insert, so rows missing from the new lists are gone. If
        // any step throws, @Transaction rolls back all six.
        deleteDiscountOffers()
        saveDiscountOffers(discountOffers)
        deleteNonActivatedOffers()
        saveNonActivatedOffers(nonActivatedOffers)
        deleteOfferHeaders()
        saveOfferHeaders(offerHeaders)
    }

    @Query("DELETE FROM discountOffer")
    suspend fun deleteDiscountOffers()

    /**
     * REPLACE lets a later duplicate key in the same list overwrite an earlier one instead of
     * aborting the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveDiscountOffers(offers: List<DiscountOffer>)

    @Query("DELETE FROM nonActivatedOffer")
    suspend fun deleteNonActivatedOffers()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveNonActivatedOffers(offers: List<NonActivatedOffer>)

    @Query("DELETE FROM offerHeader")
    suspend fun deleteOfferHeaders()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveOfferHeaders(headers: List<DiscountOffer.Header>)
}
