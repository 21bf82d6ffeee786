/*
 * Sends a data access (DAR) or subject access (SAR) request for an email address through
 * MyDataService and reports the result to the form as an Event in a state flow. Each send runs in
 * viewModelScope. On success it posts RequestSent with the request type. An
 * IllegalResponseException becomes SARDAR_EXCEEDED on code 403 and SARDAR_ERROR otherwise. Any
 * other exception is logged and posted as SARDAR_ERROR.
 */
package no.prinelor.bella.feature.mydata.sendemail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import no.prinelor.bella.tools.emptyEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import no.prinelor.bella.data.model.TypeOfError
import no.prinelor.bella.data.remote.IllegalResponseException
import no.prinelor.bella.feature.mydata.AccessRequestType
import no.prinelor.bella.feature.mydata.MyDataService
import no.prinelor.bella.tools.Event
import timber.log.Timber

class EmailFormViewModel(private val myDataService: MyDataService) : ViewModel() {

    /**
     * Starts with emptyEvent() so collectors have a value before any request finishes; only the
     * latest result is held, so a later completion overwrites an earlier one.
     */
    private val _userDataEvent = MutableStateFlow<Event<EmailFormEvent>>(emptyEvent())
    val userDataEvent = _userDataEvent

    fun sendDataAccessRequest(email: String) {
        viewModelScope.launch {
            try {
                // If this throws, RequestSent is never posted; the IllegalResponseException clause
                // is listed first, so that type is handled before the general Exception clause.
                myDataService.postDataAccessRequest(email)
                _userDataEvent.value = Event(EmailFormEvent.RequestSent(AccessRequestType.DAR))
            } catch (e: IllegalResponseException) {
                // 403 means the request limit has been reached
                val error = if (e.code == 403) TypeOfError.SARDAR_EXCEEDED else TypeOfError.SARDAR_ERROR
                _userDataEvent.value = Event(EmailFormEvent.Error(error))
            } catch (e: Exception) {
                // Other failures are logged and reported to the form as a general error.
                Timber.e(e, "Could not send DAR request")
                _userDataEvent.value = Event(EmailFormEvent.Error(TypeOfError.SARDAR_ERROR))
            }
        }
    }

    fun sendSubjectAccessRequest(email: String) {
        viewModelScope.launch {
            try {
                // Same handling as sendDataAccessRequest, but posts SAR as the request type.
                myDataService.postSubjectAccessRequestState(email)
                _userDataEvent.value = Event(EmailFormEvent.RequestSent(AccessRequestType.SAR))
            } catch (e: IllegalResponseException) {
                // 403 means the request limit has been reached
                val error = if (e.code == 403) TypeOfError.SARDAR_EXCEEDED else TypeOfError.SARDAR_ERROR
                _userDataEvent.value = Event(EmailFormEvent.Error(error))
            } catch (e: Exception) {
                // As with data requests, the failure is logged and reported as a general error.
                Timber.e(e, "Could not send SAR request")
                _userDataEvent.value = Event(EmailFormEvent.Error(TypeOfError.SARDAR_ERROR))
            }
        }
    }
}
