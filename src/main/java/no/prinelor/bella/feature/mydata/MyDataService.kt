/*
 * Wraps four RelevateApi calls for data-access and subject-access requests, turning any
 * non-successful HTTP response into an IllegalResponseException that carries its status code and
 * message. The two getters return only the state field of the response body. The two posters send
 * the email as a one-entry replyEmail map and return the body as it is. No state is kept between
 * calls, so they can be made in any order.
 */
package no.prinelor.bella.feature.mydata

import no.prinelor.bella.data.remote.IllegalResponseException
import no.prinelor.bella.data.remote.api.relevate.RelevateApi

class MyDataService(val relevateApi: RelevateApi) {

    suspend fun getDataAccessRequestState(): String? {
        val response = relevateApi.dataAccessRequests()
        if (!response.isSuccessful) throw IllegalResponseException(response.code(), response.message())
        // A successful response with no body gives null here rather than an exception.
        val result = response.body()?.state
        return result
    }

    suspend fun getSubjectAccessRequestState(): String? {
        val response = relevateApi.subjectAccessRequests()
        if (!response.isSuccessful) throw IllegalResponseException(response.code(), response.message())
        val result = response.body()?.state
        return result
    }

    suspend fun postDataAccessRequest(email: String): Any? {
        val emailString = mapOf("replyEmail" to email)
        val response = relevateApi.postDataAccessRequests(emailString)
        if (!response.isSuccessful) throw IllegalResponseException(response.code(), response.message())
        val result = response.body()
        return result
    }

    suspend fun postSubjectAccessRequestState(email: String): Any? {
        val emailString = mapOf("replyEmail" to email)
        val response = relevateApi.postSubjectAccessRequests(emailString)
        if (!response.isSuccessful) throw IllegalResponseException(response.code(), response.message())
        val result = response.body()
        return result
    }
}
