/*
 * Outcomes of the email form: an error with its type, or a sent request with its access request
 * type.
 */
package no.prinelor.bella.feature.mydata.sendemail

import no.prinelor.bella.data.model.TypeOfError
import no.prinelor.bella.feature.mydata.AccessRequestType

sealed class EmailFormEvent {
    data class Error(val error: TypeOfError) : EmailFormEvent()
    data class RequestSent(val type: AccessRequestType) : EmailFormEvent()
}
