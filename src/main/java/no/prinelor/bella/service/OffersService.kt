/*
 * Fetches offers from the remote source, adds articles and viewed flags, stores them through the
 * local DAO, and exposes the stored data as flows for the UI. Both activateOffers and updateOffers
 * pass the remote result to cacheOffers. activationTimestamp lets a refresh shortly after an
 * activation be skipped. articlesCache keeps fetched articles across calls, and the flow getters
 * read only the local store.
 */
package no.prinelor.bella.service

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

import no.rema.bella.R
import no.prinelor.bella.data.local.CommonPreference
import no.prinelor.bella.data.local.db.dao.DiscountOfferDao
import no.prinelor.bella.data.model.Article
import no.prinelor.bella.data.model.DiscountOffer
import no.prinelor.bella.data.model.NonActivatedOffer
import no.prinelor.bella.data.remote.api.apc.dao.ArticlesRemoteDao
import no.prinelor.bella.data.remote.api.relevate.model.RemoteOffersDto
import no.prinelor.bella.data.remote.dao.OffersDaoRemote
import no.prinelor.bella.service.firebase.FirebaseConfigService

import org.threeten.bp.LocalDateTime

class OffersService(
    private val offerRemoteDataSource: OffersDaoRemote,
    val offersLocalDataSource: DiscountOfferDao,
    private val articlesRemoteDao: ArticlesRemoteDao,
    private val commonPreference: CommonPreference,
    private val firebaseConfigService: FirebaseConfigService
) {

    /**
     * Set only by a successful activateOffers and null until then, so updateOffers never skips
     * before the first activation.
     */
    private var activationTimestamp: LocalDateTime? = null
    /**
     * Articles keyed by gtin. Entries are only added, so an article fetched once is reused by
     * later calls.
     */
    private val articlesCache = mutableMapOf<String, Article>()

    /**
     * Returns false when the remote call yields null, leaving the stored offers and the timestamp
     * untouched.
     */
    suspend fun activateOffers(ids: List<String>): Boolean = withContext(Dispatchers.IO) {
        val activateDto = offerRemoteDataSource.activateOffers(ids)
        if (activateDto != null) {
            cacheOffers(activateDto)
            activationTimestamp = LocalDateTime.now()
            true
        } else {
            false
        }
    }

    suspend fun updateOffers() {
        withContext(Dispatchers.IO) {
            // Skips the refresh while less than two minutes have passed since the last activation
            activationTimestamp?.let {
                val nowMinus2Minutes = LocalDateTime.now().minusMinutes(2)
                // isAfter is strict: after an activation at 10:00:00, a call at 10:01:30 gives
                // 09:59:30 and returns, while a call at 10:02:01 gives 10:00:01 and refreshes.
                if (!nowMinus2Minutes.isAfter(it)) {
                    return@withContext
                }
            }
            val dto = offerRemoteDataSource.getOffersDto() ?: return@withContext
            cacheOffers(dto)
        }
    }

    private suspend fun cacheOffers(offersDto: RemoteOffersDto) {
        // Only offers with the constant header code and exactly one gtin get their article
        // prefetched.
        val twentyPercentOffersWithSingleArticle =
            offersDto.offers.filter { it.offerHeader.code == TWENTY_PERCENT_OFFER_CODE_REMA && it.gtins.size == 1 }
        val twentyPercentOffersWithSingleGtIn =
            twentyPercentOffersWithSingleArticle.mapNotNull { offer ->
                offer.gtins.firstOrNull()
            }
        withContext(Dispatchers.IO) {
            val twentyPercentOfferGtInsMissingFromCache =
                twentyPercentOffersWithSingleGtIn.filterNot { articlesCache.containsKey(it) }

            // Lookups run concurrently. A failed lookup becomes null and is dropped, so that gtin
            // stays uncached and is fetched again on the next call.
            val deferredJobs = twentyPercentOfferGtInsMissingFromCache.map { articleGtIn ->
                async {
                    articlesRemoteDao.getArticle(articleGtIn).getOrNull()
                }
            }

            val articles = deferredJobs.awaitAll().filterNotNull()
            articles.forEach {
                articlesCache[it.gtin] = it
            }
        }

        // Reading the viewed ids first lets a refresh keep hasViewed for offers already seen.
        val viewedOffersIds = offersLocalDataSource.getViewedOffersIds()
        val offers = offersDto.offers.map { discountOfferDto ->
            var discountOffer = discountOfferDto.copy(hasViewed = viewedOffersIds.contains(discountOfferDto.id))
            // Any single-gtin offer gets an article when one is cached, not only those prefetched
            // above.
            if (discountOfferDto.gtins.size == 1) {
                val gtIn = discountOfferDto.gtins.firstOrNull() ?: ""
                val article = articlesCache[gtIn]
                article?.let {
                    discountOffer = discountOffer.copy(article = article)
                }
            }
            return@map discountOffer
        }
        offersLocalDataSource.save(offers, offersDto.nonactivatedoffers, offersDto.headers)
    }

    fun getOffersByHeaderCode(headerCode: String): Flow<List<DiscountOffer>> {
        val offers = offersLocalDataSource.getOffersByHeaderCode(headerCode)
        // The setting is read once, when the flow is built. Any value other than "highFirst" keeps
        // the stored order.
        val twentyPercentOfferSortType = firebaseConfigService.getString(R.string.ten_pc_offer_sort_type)
        return if (twentyPercentOfferSortType == "highFirst") {
            offers.map { it.sortedByDescending { offer -> offer.value } }
        } else {
            offers
        }
    }

    /**
     * The stored offers as filterOffers leaves them, hiding the Maze consent offer while the
     * dashboard has marked it to be filtered out.
     */
    fun getOffersFlow(): Flow<List<DiscountOffer>> = combine(
        offersLocalDataSource.getAllOffersFlow(),
        commonPreference.getBooleanPreference("prefs_key_should_filter_maze_card_out", false),
        ::filterOffers
    )

    /**
     * now is taken when this flow is created, so an offer whose stop passes later stays in it
     * until the flow is requested again.
     */
    fun getNonActivatedOffersFlow(): Flow<List<NonActivatedOffer>> =
        NonActivatedOffersFlow(offersLocalDataSource.getAllNonActivatedOffersFlow(), System.currentTimeMillis())

    /**
     * Counts unseen offers after filterOffers, so expired or hidden offers are not counted.
     */
    fun getUnseenOffersCountFlow(): Flow<Int> = UnseenOffersCountFlow(getOffersFlow())

    suspend fun setHasViewed(offerId: String) = offersLocalDataSource.setHasViewed(offerId)

    companion object {
        private const val TWENTY_PERCENT_OFFER_CODE_REMA = "2704"
    }
}
