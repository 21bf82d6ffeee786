/*
 * Builds the consent list shown to the user from two sources: the server's consents, merged with a
 * locally built terms consent, and an optional consent from MazeConsentUseCase. update() loads
 * both sources in parallel inside _isBusy.lock. Each load writes its own state flow, and consent
 * recombines them into one list. A failed server load reports a localized message through
 * errorEvent and keeps the previous server list.
 */
package no.prinelor.bella.feature.consent

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import no.rema.bella.R
import no.prinelor.bella.data.model.Consent
import no.prinelor.bella.service.ConsentService
import no.prinelor.bella.service.usecase.MazeConsentUseCase
import no.prinelor.bella.tools.Event
import no.prinelor.bella.tools.extensions.lock
import no.prinelor.bella.tools.extensions.setEvent
import no.prinelor.bella.tools.extensions.stateInHere

class ConsentsListViewModel(
    application: Application,
    private val mazeConsentUseCase: MazeConsentUseCase,
    private val consentService: ConsentService,
) : AndroidViewModel(application) {

    /**
     * Seeded with the local terms consent so the list has an entry before the first update;
     * updateIdpConsents replaces the whole list.
     */
    val _idpConsents = kotlinx.coroutines.flow.MutableStateFlow(
        listOf(
            Consent(
                "global",
                application.getString(R.string.title_terms),
                application.getString(R.string.rema_terms_url),
                "",
                Consent.Status.ACCEPTED,
                emptyList()
            )
        )
    )

    /**
     * Stays null until the use case returns a consent; a later null result keeps the last value
     * instead of clearing it.
     */
    val _mazeConsents = kotlinx.coroutines.flow.MutableStateFlow<Consent?>(null)

    /**
     * Copies the list before appending, so the list held in _idpConsents is not mutated; for
     * example, [global, A] plus maze M gives [global, A, M].
     */
    val consent = _idpConsents.combine(_mazeConsents) { idp, maze ->
        idp.toMutableList().apply {
            if (maze != null) add(maze)
        }
    }.stateInHere(emptyList())

    private val _errorEvent = kotlinx.coroutines.flow.MutableStateFlow(Event<String>())
    val errorEvent: kotlinx.coroutines.flow.StateFlow<Event<String>> = _errorEvent

    fun update() {
        viewModelScope.launch {
            // Load both consent sources in parallel while marked as busy
            _isBusy.lock {
                listOf(async { updateIdpConsents() }, async { updateMazeConsent() }).awaitAll()
            }
        }
    }

    private suspend fun updateIdpConsents() {
        val global = Consent(
            "global",
            getApplication<Application>().getString(R.string.title_terms),
            getApplication<Application>().getString(R.string.rema_terms_url),
            "",
            Consent.Status.ACCEPTED,
            emptyList()
        )
        // A server entry with id "global" takes the local title and URL but keeps the server text;
        // if none has that id, the local one is inserted first.
        consentService.getConsents()
            ?.map { consent ->
                if (consent.id == "global") {
                    // Use the local terms consent, but with the text from the server
                    global.copy(text = consent.text)
                } else {
                    consent
                }
            }
            ?.toMutableList()
            ?.apply {
                if (!any { it.id == "global" }) {
                    add(0, global)
                }
            }
            .let { consents ->
                if (consents == null) {
                    _errorEvent.setEvent(getApplication<Application>().getString(R.string.error_generic))
                } else {
                    _idpConsents.value = consents
                }
            }
    }

    private suspend fun updateMazeConsent() {
        mazeConsentUseCase.getMazeConsent()?.also {
            _mazeConsents.value = it
        }
    }

    val _isBusy = kotlinx.coroutines.flow.MutableStateFlow(false)
    val isBusy: kotlinx.coroutines.flow.StateFlow<Boolean> = _isBusy
}
