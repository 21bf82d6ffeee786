/*
 * Looks up, adds and removes a user's subscription to a communication type on a channel through
 * the remote API, on the IO dispatcher. Each call first gets the current user's id from
 * UserService. With no id, or when a call throws, the lookup returns null and the changes return
 * false.
 */
package no.prinelor.bella.service

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import no.prinelor.bella.data.remote.api.relevate.RelevateApi

class CommunicationSubscriptionService(val userService: UserService, val relevateApi: RelevateApi) {
    suspend fun isSubscribed(subscription: CommunicationSubscription): Boolean? =
        withContext(Dispatchers.IO) {
            // Exceptions from getUser or the API become null, the same result as a missing user
            // id.
            runCatching {
                val user = userService.getUser()
                val userId = user?.userId ?: return@withContext null
                relevateApi.isSubscribed(userId, subscription.type, subscription.channel)
            }.getOrNull()
        }

    suspend fun subscribe(subscription: CommunicationSubscription): Boolean =
        withContext(Dispatchers.IO) {
            val response = runCatching {
                val user = userService.getUser()
                val userId = user?.userId ?: return@withContext false
                // The body sends the subscription's type and channel codes under these keys, and
                // unsubscribe sends the same shape.
                val body = mapOf<String, String>(
                    "communicationTypeCode" to subscription.type,
                    "communicationChannelCode" to subscription.channel
                )
                relevateApi.subscribe(userId, body)
            }.getOrNull()
            // Only status 200 counts as success, so other 2xx codes also give false.
            response?.code() == 200
        }

    suspend fun unsubscribe(subscription: CommunicationSubscription): Boolean =
        withContext(Dispatchers.IO) {
            val response = runCatching {
                val user = userService.getUser()
                val userId = user?.userId ?: return@withContext false
                val body = mapOf<String, String>(
                    "communicationTypeCode" to subscription.type,
                    "communicationChannelCode" to subscription.channel
                )
                relevateApi.unsubscribe(userId, body)
            }.getOrNull()
            response?.code() == 200
        }
}
