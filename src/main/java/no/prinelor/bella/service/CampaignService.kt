/*
 * Shows campaign offers from the local store, dropping any whose validity has ended as each list
 * is emitted, and refreshes that store from the remote source. Readers collect the flow, and
 * updateCampaignOffers fetches offers valid at the current time and saves them locally.
 */
package no.prinelor.bella.service

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

import no.prinelor.bella.data.local.db.dao.CampaignOfferDao
import no.prinelor.bella.data.model.CampaignOffer
import no.prinelor.bella.data.remote.dao.CampaignDaoRemote

import org.threeten.bp.LocalDateTime

class CampaignService(
    val campaignDaoRemote: CampaignDaoRemote,
    val campaignDaoLocal: CampaignOfferDao
) {
    // Keeps only offers that are still valid at the time each list is emitted
    fun getCampaignOffersFlow(campaignOffers: Flow<List<CampaignOffer>>): Flow<List<CampaignOffer>> =
        campaignOffers.map { offers ->
            val now = LocalDateTime.now()
            // An offer whose validTo equals now is dropped, because isAfter is strict.
            offers.filter { it.validTo.isAfter(now) }
        }

    fun getCampaignOffersFlow(): Flow<List<CampaignOffer>> =
        getCampaignOffersFlow(campaignDaoLocal.getCampaignOffersFlow())

    suspend fun updateCampaignOffers() {
        withContext(Dispatchers.IO) {
            // A null or empty remote result returns early, so the stored offers are kept instead
            // of being overwritten.
            val currentOffers = campaignDaoRemote.getCurrentCampaignOffers(LocalDateTime.now())
                ?.takeIf { it.isNotEmpty() } ?: return@withContext
            campaignDaoLocal.save(currentOffers)
        }
    }
}
