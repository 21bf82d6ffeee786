/*
 * Builds a Consent for the survey subscription from the communication subscription service,
 * nesting one child consent that carries the same accepted or rejected status as its parent.
 */
package no.prinelor.bella.service.usecase

import android.content.Context
import no.rema.bella.R
import no.prinelor.bella.data.model.Consent
import no.prinelor.bella.service.CommunicationSubscription
import no.prinelor.bella.service.CommunicationSubscriptionService

class MazeConsentUseCase(
    private val context: Context,
    val subscriptionService: CommunicationSubscriptionService
) {
    suspend fun getMazeConsent(): Consent? {
        // A null answer from the service means the subscription state is unknown, so no consent is
        // returned at all.
        val isMazeSubscribed = subscriptionService.isSubscribed(CommunicationSubscription.MAZE) ?: return null
        // For example, isSubscribed returning true gives ACCEPTED on both parent and child, and
        // false gives REJECTED on both.
        val status = if (isMazeSubscribed) Consent.Status.ACCEPTED else Consent.Status.REJECTED

        // The child consent reuses childTitle for all three of its text fields and has an empty
        // list of children.
        val childTitle = context.getString(R.string.consent_survey_children_title)
        val parentTitle = context.getString(R.string.consent_survey_title)
        val description = context.getString(R.string.consent_survey_description)

        // The version is fixed for this consent
        return Consent(
            parentTitle,
            context.getString(R.string.consent_survey_title),
            description,
            "2.2.8",
            status,
            listOf(
                Consent(
                    childTitle,
                    childTitle,
                    childTitle,
                    "2.2.8",
                    status,
                    emptyList()
                )
            )
        )
    }
}
