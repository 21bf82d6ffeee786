/*
 * Wraps the IDP API to read and submit user consents, logging failures and returning null or false
 * instead of throwing. A single lookup fetches the whole consent list and searches it by id.
 * Submitting first obtains an auth grant, then posts the consent under it.
 */
package no.prinelor.bella.service

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import no.prinelor.bella.data.model.Consent
import no.prinelor.bella.data.remote.api.http.isSuccessfulResponseCode
import no.prinelor.bella.data.remote.api.idp.IdpApi
import no.prinelor.bella.data.remote.api.idp.getAuthGrant
import no.prinelor.bella.tools.call
import timber.log.Timber

public class ConsentService(private val api: IdpApi) {

    /**
     * Returns null both when the list fetch fails and when no consent has this id.
     */
    public suspend fun getConsent(id: String): Consent? =
        runCatching {
            getConsents()?.find { it.id == id }
        }
            .onFailure { Timber.w(it, "Consent with [$id] not found") }
            .getOrNull()

    public suspend fun getConsents(): List<Consent>? =
        call {
            api.getConsents()
        }
            .map { it.consents }
            .onFailure { Timber.w("Couldn't get IDP consents") }
            .getOrNull()

    public suspend fun submitConsent(consent: Consent): Boolean {
        // The request body is one entry keyed by consent id, e.g. status ACCEPTED with version 2
        // becomes {id: {version: 2, status: "accepted"}}.
        val newConsentMap = mapOf(
            consent.id to mapOf(
                "version" to consent.version,
                "status" to consent.status.name.lowercase(),
            ),
        )

        return withContext(Dispatchers.IO) {
            val id = newConsentMap.keys.firstOrNull() ?: return@withContext false
            // Without a provider and code from the grant, nothing is posted and the result is
            // false.
            val (provider, code) = api.getAuthGrant() ?: return@withContext false
            val response = runCatching {
                api.postConsent(provider, code, newConsentMap)
            }
            if (response.isSuccess) Timber.d("Consent [$id] submitted")
            response.onFailure {
                Timber.w(it, "Could not submit the [$id] consent")
            }
            // A failed post leaves a null response here, so the result rests on
            // isSuccessfulResponseCode alone.
            response.getOrNull().isSuccessfulResponseCode()
        }
    }

}
