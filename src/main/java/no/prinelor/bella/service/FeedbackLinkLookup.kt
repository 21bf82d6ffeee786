/*
 * Builds a feedback survey link for one receipt. It reads the current user, fills a parameter map
 * from user and receipt fields, and asks RelevateApi for a survey. It returns null when there is
 * no user, the call fails or the link is blank.
 */
package no.prinelor.bella.service

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import no.prinelor.bella.data.model.ReceiptSummary
import timber.log.Timber

class FeedbackLinkLookup(private val service: FeedbackService, private val receipt: ReceiptSummary) {
    suspend operator fun invoke(): String? = service.userService.getUser()?.let { user ->

        mapOf(
            "customID" to user.userId,
            "syncID" to (receipt.storeId ?: ""),
            "surveyID" to "1333",
            "tidspunkt" to receipt.purchaseDate?.let {
                // Date(it) reads purchaseDate as epoch milliseconds, and the offset is fixed text,
                // so the zone must be UTC; for example, 0 formats as 1970-01-01T00:00:00+0000.
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss+0000").apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }.format(Date(it))
            }.orEmpty(),
            "sum" to "${receipt.amount}",
            "phone" to (user.phoneNumber ?: "")
        ).let {
            // Any exception from the API is logged and becomes null, so callers never see it
            // thrown.
            runCatching { service.relevateApi.appSurvey(it).link }.onFailure { t ->
                Timber.w(t, "Could not generate the feedback link")
            }.getOrNull()
        }
    }?.takeIf {
        it.isNotBlank()
    }
}
