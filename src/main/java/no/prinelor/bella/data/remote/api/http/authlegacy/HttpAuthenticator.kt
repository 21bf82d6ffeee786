/*
 * Answers OkHttp 401 challenges by refreshing the bearer token and retrying the request. Each call
 * reads the access token from KeyManager, then waits on the instance monitor and a one-permit
 * semaphore. If the stored token still matches the one read before waiting, it blocks on
 * RefreshTokenServer for new tokens and saves them through KeyManager. If the token changed,
 * another call already refreshed it, so the stored token is reused. Returning null makes OkHttp
 * hand the 401 to the caller.
 */
package no.prinelor.bella.data.remote.api.http.authlegacy

import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicReference

import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.runBlocking

import no.prinelor.bella.data.remote.api.idp.model.AuthResponseDTO

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class HttpAuthenticator(
    val keyManager: KeyManager,
    val refreshTokenServer: RefreshTokenServer
) : Authenticator {

    /**
     * Holds the token the retried request will carry. It is set from storage first and replaced by
     * a refresh result.
     */
    val newAccessToken = AtomicReference<String?>("")
    val semaphoreQueue = Semaphore(1)

    override fun authenticate(route: Route?, response: Response): Request? {
        // This snapshot is taken before locking; comparing it with the value read under the lock
        // shows whether a concurrent call already refreshed.
        val currentToken = keyManager.getAccessToken()
        if (currentToken == null) {
            return null
        }
        synchronized(this) {
            semaphoreQueue.acquire()
            val token = keyManager.getAccessToken()
            newAccessToken.set(token)
            // If no token was sent, give up.
            if (response.request.headers["authorization"] == null) {
                semaphoreQueue.release()
                return null
            }
            // Example: two requests fail carrying token A. The first refreshes to B; the second
            // then reads B under the lock, sees it differs from A, and retries with B without
            // refreshing again.
            if (newAccessToken.get() == currentToken) {
                val tokenResponse = runBlocking(EmptyCoroutineContext) {
                    refreshTokenServer.refreshToken()
                }
                // On a null refresh result the 401 is passed on and the request is not retried.
                if (tokenResponse != null) {
                    newAccessToken.set(tokenResponse.accessToken)
                    try {
                        saveTokens(tokenResponse)
                    } catch (e: Exception) {
                        // The permit is returned before rethrowing so later calls are not left
                        // waiting.
                        semaphoreQueue.release()
                        throw e
                    }
                } else {
                    semaphoreQueue.release()
                    return null
                }
                semaphoreQueue.release()
                return response.request.newBuilder()
                    .removeHeader("authorization")
                    .addHeader("authorization", "Bearer ${newAccessToken.get()}")
                    .build()
            } else {
                semaphoreQueue.release()
                return response.request.newBuilder()
                    .removeHeader("authorization")
                    .addHeader("authorization", "Bearer ${newAccessToken.get()}")
                    .build()
            }
        }
    }

    @Synchronized
    fun saveTokens(tokenResponse: AuthResponseDTO) {
        keyManager.saveTokenWithKey(
            tokenResponse.accessToken,
            "cipher_iv_access",
            "encrypted_access_token",
            "keystore_alias_access"
        )
        keyManager.saveTokenWithKey(
            tokenResponse.refreshToken,
            "cipher_iv_refresh",
            "encrypted_refresh_token",
            "keystore_alias_refresh"
        )
    }

}
