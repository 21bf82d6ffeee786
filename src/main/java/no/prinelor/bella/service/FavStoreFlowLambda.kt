/*
 * Wraps a StoreService as a callable that ignores its id and cached arguments and returns
 * getFavStore().
 */
package no.prinelor.bella.service

import no.prinelor.bella.data.model.Store

import org.threeten.bp.LocalDate

class FavStoreFlowLambda(val service: StoreService) {
    suspend operator fun invoke(
        id: String?,
        cached: Pair<Store, LocalDate>?,
    ): Store? {
        return service.getFavStore()
    }
}
