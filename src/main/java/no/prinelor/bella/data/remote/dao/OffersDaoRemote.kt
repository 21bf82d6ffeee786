/*
 * Loads or activates offers through RelevateApi and returns them ready for display. Each public
 * call runs the offers request and the counters request in parallel inside one coroutineScope. Any
 * failure is logged and turned into null: no offers makes the call return null, while no counters
 * are treated as an empty list. The offers then go through applyCounters, which attaches headers
 * and ticket counts, and then applyImages, which fills in blank image URLs.
 */
package no.prinelor.bella.data.remote.dao

import android.content.Context
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import no.prinelor.bella.data.remote.api.relevate.RelevateApi
import no.prinelor.bella.data.remote.api.relevate.model.OfferCounterDto
import no.prinelor.bella.data.remote.api.relevate.model.RemoteOffersDto
import no.prinelor.bella.ui.compose.tools.ImageQuality
import no.prinelor.bella.ui.compose.tools.getPapirflyImageUrl
import timber.log.Timber

class OffersDaoRemote(
    val context: Context,
    private val relevateApi: RelevateApi
) {

    // Offers without a matching header are dropped
    private fun applyCounters(dto: RemoteOffersDto, counters: List<OfferCounterDto>): RemoteOffersDto {
        return dto.copy(offers = dto.offers.mapNotNull { offer ->

            val header = dto.headers.firstOrNull { header -> header.id == offer.headerId }

            if (header != null) {
                // A counter matches when its lottery configuration code equals the offer id; with
                // no match, offerCounter is null.
                val counter: OfferCounterDto? = counters.firstOrNull { counterDto -> counterDto.lotteryConfiguration.code == offer.id }

                offer.copy(
                    offerHeader = header,
                    offerCounter = counter?.numberOfTickets
                )
            } else {
                null
            }
        })
    }


    private fun applyImages(dto: RemoteOffersDto): RemoteOffersDto =
        dto.copy(
            offers = dto.offers.map { offer ->
                if (offer.imageUrl.isNullOrBlank() && offer.gtins.isNotEmpty()) {
                    offer.copy(
                        imageUrl = context.getPapirflyImageUrl(
                            offer.gtins.first(),
                            ImageQuality.MEDIUM
                        )
                    )
                } else {
                    offer
                }
            }
        )

    /**
     * Returns null instead of throwing, so a failed counters request never fails the offers call.
     */
    private suspend fun getCounters() =
        try {
            relevateApi.getOfferCounterDtos()

        } catch (e: Throwable) {
            Timber.w(e, "Could not get counters from server")
            null
        }


    suspend fun getOffersDto(): RemoteOffersDto? = coroutineScope {

        val dtoDeferred = async {
            try {
                relevateApi.availableOffers()
            } catch (e: Throwable) {
                Timber.w(e, "Could not get available offers")
                null
            }
        }

        // This is started before the offers result is awaited, so the two requests overlap.
        val countersDeferred = async { getCounters() }

        // Even when the offers are null, coroutineScope still waits for the counters request to
        // finish before returning.
        dtoDeferred.await()?.let { dto ->
            (countersDeferred.await() ?: emptyList()).let { counters ->
                applyCounters(dto, counters).let {
                    applyImages(it)
                }
            }
        }
    }

    /**
     * Follows the same parallel-fetch and enrichment path as getOffersDto, using the offers that
     * activateOffer returns for the given ids.
     */
    suspend fun activateOffers(ids: List<String>): RemoteOffersDto? = coroutineScope {

        val dtoDeferred = async {
            try {
                relevateApi.activateOffer(ids)
            } catch (e: Throwable) {
                Timber.w(e, "Could not get available offers")
                null
            }
        }

        val countersDeferred = async { getCounters() }

        dtoDeferred.await()?.let { dto ->
            (countersDeferred.await() ?: emptyList()).let { counters ->
                applyCounters(dto, counters).let {
                    applyImages(it)
                }
            }
        }
    }
}
