/*
 * Fetches service messages as JSON, first from the backend API and otherwise from a remote config
 * string, parses them with Gson, and hands them out through a flow filtered by location and sorted
 * by type. Every failure ends in an empty list instead of an error.
 */
package no.prinelor.bella.service

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import no.rema.bella.R
import no.prinelor.bella.data.model.ServiceMessage
import no.prinelor.bella.data.remote.api.relevate.RelevateApi
import no.prinelor.bella.service.firebase.FirebaseConfigService
import no.prinelor.bella.tools.extensions.takeIfNotBlank
import timber.log.Timber

class ServiceMessagesService(
    private val configService: FirebaseConfigService,
    private val relevateApi: RelevateApi,
    private val gson: Gson
) {
    /**
     * Failures are logged and become null, which sends the caller to the config fallback; a
     * response without a body also gives null.
     */
    private suspend fun getBackendServiceMessagesJson(): String? = withContext(Dispatchers.IO) {
        runCatching { relevateApi.serviceMessages() }
            .onFailure { Timber.w(it, "Couldn't get service messages") }
            .getOrNull()?.body()?.string()
    }

    private suspend fun getServiceMessages(): List<ServiceMessage> {
        try {
            // Falls back to the remote config when the backend gives nothing
            val json = getBackendServiceMessagesJson()
                ?: configService.getString(R.string.service_messages).takeIfNotBlank() ?: return emptyList()
            // A JSON null literal or a parse exception both end as an empty list.
            return gson.fromJson(json, object : TypeToken<List<ServiceMessage>>() {}.type) ?: emptyList()
        } catch (error: Throwable) {
            return emptyList()
        }
    }

    /**
     * Cold flow: each collection fetches again and emits once.
     */
    fun getServiceMessagesFlow(location: ServiceMessage.Location): Flow<List<ServiceMessage>> = flow {
        val messages = getServiceMessages()
            .filter { it.location == location && it.type != ServiceMessage.Type.NONE }
        // Types declared later in the enum come first.
        val sortedMessages = messages.sortedByDescending { it.type.ordinal }
        emit(sortedMessages)
    }
}
