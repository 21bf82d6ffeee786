/*
 * Returns the stored user, fetching and saving it remotely when none is stored yet, and deletes
 * the user remotely. Updating runs the IDP user-info call and the preferences call at the same
 * time on the IO dispatcher, and turns any thrown error into a logged null. A user is saved only
 * when IDP returned one, with remote or else stored preferences merged in. Deletion calls IDP
 * first and then the second endpoint only if IDP succeeded.
 */
package no.prinelor.bella.service

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import no.prinelor.bella.data.local.db.dao.UserDao
import no.prinelor.bella.data.model.User
import no.prinelor.bella.data.remote.api.http.isSuccessfulResponseCode
import no.prinelor.bella.data.remote.api.idp.IdpApi
import no.prinelor.bella.data.remote.api.idp.getAuthGrant
import no.prinelor.bella.data.remote.api.relevate.RelevateApi
import timber.log.Timber

class UserService(
    val idpApi: IdpApi,
    val relevateApi: RelevateApi,
    val userLocalDao: UserDao
) {

    /**
     * Returns user and user preferences.
     */
    suspend fun getUser(): User? {
        return withContext(Dispatchers.IO) {
            // A stored user is returned at once, so remote calls happen only when the store is
            // empty.
            userLocalDao.getUser()?.also { return@withContext it }

            // if we get that far we do not have a user in local storage, thus we have to update the data:
            updateUser()
            // Still null when IDP failed, because updateUser then saves nothing.
            userLocalDao.getUser()
        }
    }

    /**
     * Updates user and user preferences. Skips updating them if the user can't be returned by the call to IDP.
     */
    suspend fun updateUser() {
        return withContext(Dispatchers.IO) {
            val result = listOf(
                async {
                    try {
                        idpApi.getUserInfo().also {
                            Timber.d("----> Fetched the user")
                        }
                    } catch (throwable: Throwable) {
                        Timber.w(throwable, "----> Couldn't fetch the user")
                        null
                    }
                },
                async {
                    // If fetching from api fails, try getting the previous user preferences from local storage.
                    try {
                        relevateApi.getUserPreferences()
                    } catch (throwable: Throwable) {
                        Timber.w(throwable, "Couldn't fetch the user preferences")
                        null
                    } ?: userLocalDao.getUser()?.preferences
                }
            ).awaitAll()

            // The two async blocks return different types, so awaitAll gives a list of Any?, read
            // by index and safe cast.
            val existingPreferences = result.getOrNull(1) as? User.Preferences
            // Without a remote user the method stops, leaving any stored user unchanged.
            val remoteUser = result.getOrNull(0) as? User ?: return@withContext
            val user = existingPreferences
                ?.let { remoteUser.copy(preferences = it) }
                ?: remoteUser
            userLocalDao.saveUser(user)
        }
    }

    internal suspend fun deleteUser(): Boolean = withContext(Dispatchers.IO) {
        // No grant means false without any network call.
        val grant = idpApi.getAuthGrant() ?: return@withContext false
        val response = try {
            idpApi.deleteUser(grant.first, grant.second)
        } catch (throwable: Throwable) {
            Timber.w(throwable, "Couldn't delete user from Idp")
            null
        }
        // apply returns the IDP outcome; the second call's Boolean is not part of the result.
        response.isSuccessfulResponseCode().apply {
            if (this) {
                deleteUserWithNewEndpoint()
            }
        }
    }

    internal suspend fun deleteUserWithNewEndpoint(): Boolean = withContext(Dispatchers.IO) {
        val response = try {
            relevateApi.deleteUser()
        } catch (throwable: Throwable) {
            Timber.w(throwable, "Couldn't delete user from Idp")
            null
        }
        // Only an exact 200 counts; a thrown call gives a null response and so false.
        response?.raw()?.code == 200
    }
}
