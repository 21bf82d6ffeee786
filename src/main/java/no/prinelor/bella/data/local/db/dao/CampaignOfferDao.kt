/*
 * Stores campaign offers as one replaceable set and exposes them as a stream that observers
 * collect instead of reading once.
 */
package no.prinelor.bella.data.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import no.prinelor.bella.data.model.CampaignOffer

@Dao
interface CampaignOfferDao {

    @Insert(entity = CampaignOffer::class,
            onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCampaignOffers(offers: List<CampaignOffer>)

    /**
     * Clearing first means offers absent from the new list disappear rather than lingering, and
     * saving an empty list leaves no offers.
     */
    suspend fun save(offers: List<CampaignOffer>) {
        clear()

        return insertCampaignOffers(offers)
    }

    /**
     * Removes every campaign offer row; save calls it before inserting.
     */
    @Query("delete from campaignOffer")
    suspend fun clear()

    /**
     * Room emits the full list again whenever campaignOffer changes, including after save
     * clears and reinserts.
     */
    @Query("select * from campaignOffer")
    fun getCampaignOffersFlow(): Flow<List<CampaignOffer>>
}
