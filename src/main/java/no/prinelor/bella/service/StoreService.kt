/*
 * Serves stores from a remote DAO and keeps the favourite store in a state flow cache, stamped
 * with the date it was fetched. The favourite id comes from the user's preferences and is gated by
 * the FAV_STORE feature flag. updateFavStore reads the first such id and fetches that store.
 * getFavStore fetches again when the cache is empty or from another day, and getStore and
 * setStoreFav reuse it to skip remote calls.
 */
package no.prinelor.bella.service

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

import no.prinelor.bella.data.model.Store
import no.prinelor.bella.data.remote.dao.StoreDaoRemote

import org.threeten.bp.LocalDate

class StoreService(
    val featureService: FeatureService,
    val storeDaoRemote: StoreDaoRemote,
    val userService: UserService,
) {
    /**
     * Holds the last fetched favourite store and its fetch date; null until the first successful
     * updateFavStore.
     */
    val favStoreCache = MutableStateFlow<Pair<Store, LocalDate>?>(null)

    // The cached favourite store is refreshed when it was not fetched today
    suspend fun getFavStore(): Store? {
        if (favStoreCache.value == null || favStoreCache.value!!.second != LocalDate.now()) {
            updateFavStore()
        }
        // If the refresh finds no id or the fetch returns null, the previous cached store is
        // returned, even one fetched on an earlier day.
        return favStoreCache.value?.first
    }

    @get:JvmName("favStoreIdFlow")
    val favStoreIdFlow: Flow<String?>
        get() = getFavStoreIdFlow()

    /**
     * The favourite store, looked up again whenever its id or the cached store changes.
     */
    fun getFavStoreFlow(): Flow<Store?> =
        combine(getFavStoreIdFlow(), favStoreCache) { id, cached -> FavStoreFlowLambda(this)(id, cached) }

    fun getFavStoreIdFlow(): Flow<String?> =
        combine(
            featureService.isFeatureEnabledFlow(Feature.FAV_STORE),
            userService.userLocalDao.getUserFlow()
                .map { user ->
                    user?.preferences?.let {
                        // primaryStore takes precedence; favoriteStore is used only when
                        // primaryStore is null.
                        it.primaryStore ?: it.favoriteStore
                    }
                }
        ) { isFavoriteStoreFeatureEnabled, favoriteStore ->
            if (isFavoriteStoreFeatureEnabled) {
                favoriteStore ?: return@combine null
            } else {
                return@combine null
            }
        }.distinctUntilChanged()

    suspend fun getStore(storeId: String): Store? {
        val favStore = getFavStore()
        if (storeId == favStore?.id) {
            return favStore
        }
        return withContext(Dispatchers.IO) { storeDaoRemote.getStore(storeId) }
    }

    suspend fun setStoreFav(store: Store): Boolean {
        val favStore = getFavStore()
        // A store equal to the current favourite returns true without a remote call.
        if (store == favStore) {
            return true
        }
        val success = withContext(Dispatchers.IO) { storeDaoRemote.setStoreFav(store.id) }
        if (!success) return false

        userService.updateUser()
        updateFavStore()

        return true
    }

    suspend fun updateFavStore() {
        // Takes only the current id, and returns without touching the cache when the feature is
        // off or no id is set.
        val favStoreId = getFavStoreIdFlow().firstOrNull() ?: return
        val fetchedStore = withContext(Dispatchers.IO) { storeDaoRemote.getStore(favStoreId) } ?: return

        favStoreCache.value = fetchedStore to LocalDate.now()
    }
}
