/*
 * Loads a public store by id through StoresPublicApi on the IO dispatcher, returning null whenever
 * the call throws.
 */
package no.prinelor.bella.service

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import no.prinelor.bella.data.model.PublicStore
import no.prinelor.bella.data.remote.api.StoresPublicApi
import timber.log.Timber

class PublicStoreService(private val api: StoresPublicApi) {

    suspend fun get(id: String): PublicStore? {
        return withContext(Dispatchers.IO) {
            runCatching {
                api.getStore(id)
            }.onFailure {
                // Only a warning is logged here, without the throwable or id; getOrNull then
                // yields null.
                Timber.w("Couldn't fetch the public store")
            }.getOrNull()
        }
    }

}
