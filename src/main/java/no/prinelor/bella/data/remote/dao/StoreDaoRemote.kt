package no.prinelor.bella.data.remote.dao

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import no.prinelor.bella.data.model.Store
import no.prinelor.bella.data.remote.api.relevate.RelevateApi

import timber.log.Timber

class StoreDaoRemote(
    private val relevateApi: RelevateApi
) {
    /**
     * Gets one specific Store from the Relevate API
     * @return The [Store] or null
     */
    suspend fun getStore(id: String): Store? = withContext(Dispatchers.IO) {
        // Any throwable is logged and turned into null, so callers never see the exception.
        try {
            relevateApi.getStore(id)
        } catch (throwable: Throwable) {
            Timber.w(throwable, "Couldn't fetch the store with id [$id]")
            null
        }
    }

    /**
     * Queries for stores from the Relevate API, leaving out stores whose name contains "*"
     * @return A list of stores or null
     */
    suspend fun queryForStores(query: String): List<Store>? = withContext(Dispatchers.IO) {
        try {
            relevateApi
                .searchForStores(query)
                .filter { !it.name.contains("*") }
        } catch (throwable: Throwable) {
            Timber.w(throwable, "Couldn't fetch the stores for [$query] query")
            null
        }
    }

    /**
     * Sets a store as favourite for a customer at the Relevate API
     * @return Was the fav tag set?
     */
    suspend fun setStoreFav(storeId: String): Boolean = withContext(Dispatchers.IO) {
        try {
            // The store id is sent as the value of the "homeworkplace" preference.
            val body = mapOf("homeworkplace" to storeId)
            relevateApi.putCustomerPreferences("customer", body)
            // True means only that the call did not throw; nothing in the response is checked.
            true
        } catch (throwable: Throwable) {
            Timber.w(throwable, "Couldn't set fav store [$storeId]")
            false
        }
    }
}
