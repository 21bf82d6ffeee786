/*
 * Fetches the campaign valid on a given day from the Papirfly API on the IO dispatcher and keeps
 * the entry whose region has remaId "6". Its offers are returned stamped with the campaign's
 * validity window and matching disclaimer text. Any thrown error, including an unparsable validity
 * date, is logged and becomes null.
 */
package no.prinelor.bella.data.remote.dao

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import no.prinelor.bella.data.Default
import no.prinelor.bella.data.model.CampaignOffer
import no.prinelor.bella.data.remote.api.papirfly.PapirflyApi

import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeFormatterBuilder

import timber.log.Timber

class CampaignDaoRemote(
    private val api: PapirflyApi
) {
    suspend fun getCurrentCampaignOffers(atDate: LocalDateTime): List<CampaignOffer>? = withContext(Dispatchers.IO) {
        // Only the day is sent, formatted as yyyy-MM-dd; the time of day is dropped.
        val date = AT_DATE_FORMAT.format(atDate)
        try {
            val body = api.getCampaign(date, null, "SP", "true", "true").body()

            val campaign = body?.find { it.region.remaId == "6" }

            val disclaimerText = campaign?.disclaimers?.find { it.remaId == "6" }?.text

            // A missing body, campaign or offer list yields null here, the same as a failure.
            campaign?.region?.offers?.map {
                // Each offer gets the campaign-level dates; toLocalDateTime drops the zone without
                // converting the time.
                it.copy(
                    validFrom = ZonedDateTime.parse(campaign.validFrom, DateTimeFormatter.ISO_ZONED_DATE_TIME).toLocalDateTime(),
                    validTo = ZonedDateTime.parse(campaign.validTo, DateTimeFormatter.ISO_ZONED_DATE_TIME).toLocalDateTime(),
                    campaignDisclaimer = disclaimerText
                )
            }
        } catch (throwable: Throwable) {
            Timber.w(throwable, "Could not fetch the current campaign")
            null
        }
    }

    companion object {
        val AT_DATE_FORMAT: DateTimeFormatter = DateTimeFormatterBuilder()
            .appendPattern("yyyy-MM-dd")
            .toFormatter(Default.APP_LOCALE)
    }
}
