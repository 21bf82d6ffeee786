/*
 * Fetches a supplier by key through PartnerApi on the IO dispatcher; any thrown failure is logged
 * and turned into a null result.
 */
package no.prinelor.bella.service

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import no.prinelor.bella.data.model.Supplier
import no.prinelor.bella.data.remote.api.apc.PartnerApi
import timber.log.Timber

class PartnerService(private val api: PartnerApi) {

    suspend fun getSupplier(epd: String): Supplier? {
        return withContext(Dispatchers.IO) {
            runCatching {
                api.getSupplier(epd)
            }.onFailure {
                // Logged at error level with the throwable and key before getOrNull discards the
                // failure.
                Timber.e(it, "Couldn't get the supplier by [$epd]")
            }.getOrNull()
        }
    }

}
