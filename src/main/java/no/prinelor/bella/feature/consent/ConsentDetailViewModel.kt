/*
 * Keeps the child consents of one parent consent in a state flow and lets the screen flip one
 * child at a time. The flip is shown at once, then saved either as a Maze communication
 * subscription or through the consent service. If the save fails, an error effect is emitted and
 * the old child is put back. getConsentFlow reads from the same list that toggleConsent and
 * publishConsent write to.
 */
package no.prinelor.bella.feature.consent

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import no.prinelor.bella.tools.emptyEvent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import no.rema.bella.R
import no.prinelor.bella.data.model.Consent
import no.prinelor.bella.service.CommunicationSubscription
import no.prinelor.bella.service.ConsentService
import no.prinelor.bella.service.usecase.MazeConsentUseCase
import no.prinelor.bella.tools.extensions.setEvent

class ConsentDetailViewModel(
    application: Application,
    consent: Consent,
    private val consentService: ConsentService,
    private val mazeConsentUseCase: MazeConsentUseCase
) : AndroidViewModel(application) {

    /**
     * Seeded once from consent.children, so every id passed to the methods below must be one of
     * these children or `first` throws.
     */
    private val _consentChildren: MutableStateFlow<List<Consent>> = MutableStateFlow(consent.children)
    /**
     * Each setEvent here becomes one error dialog in the activity; no other effect is sent.
     */
    val _viewEffect = MutableStateFlow(emptyEvent<ConsentDetailViewEffect?>())

    /**
     * Emits the matching child again whenever any child in the list changes.
     */
    fun getConsentFlow(id: String): Flow<Consent> =
        _consentChildren.map { children -> children.first { it.id == id } }

    fun toggleConsent(id: String) {
        viewModelScope.launch {
            // The original is kept so it can be put back if saving fails.
            val consent = _consentChildren.value.first { it.id == id }
            val updatedConsent = with(consent) {
                val updatedStatus = when (status) {
                    Consent.Status.ACCEPTED -> Consent.Status.REJECTED
                    Consent.Status.REJECTED -> Consent.Status.ACCEPTED
                }
                copy(status = updatedStatus)
            }

            // Published before the save so the switch moves at once; the save result comes later.
            publishConsent(updatedConsent)

            // The children-survey consent is stored as a Maze communication subscription
            val successfullyUpdated =
                if (updatedConsent.id == getApplication<Application>().getString(R.string.consent_survey_children_title)) {
                    val subscriptionService = mazeConsentUseCase.subscriptionService
                    if (updatedConsent.status == Consent.Status.ACCEPTED) {
                        subscriptionService.subscribe(CommunicationSubscription.MAZE)
                    } else {
                        subscriptionService.unsubscribe(CommunicationSubscription.MAZE)
                    }
                } else {
                    consentService.submitConsent(updatedConsent)
                }
            // On failure the error effect goes out first, then the unchanged original replaces the
            // optimistic copy.
            if (!successfullyUpdated) {
                _viewEffect.setEvent(ConsentDetailViewEffect.Error)
                publishConsent(consent)
            }
        }
    }

    private fun publishConsent(consent: Consent) {
        // Swaps in the entry with the same id and keeps list order; an unknown id leaves the
        // contents as they were.
        _consentChildren.value = _consentChildren.value.map {
            if (it.id == consent.id) consent else it
        }
    }
}
