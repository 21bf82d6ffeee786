/*
 * Wraps any Store of AuthState so that every read and write runs under this manager's lock, and
 * adds an authorization check and a token-response update on top of it.
 */
package no.prinelor.bella.feature.auth.legacy

import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.TokenResponse

class AuthStateManager(private val store: Store<AuthState>) : Store<AuthState> {

    @Synchronized
    override fun clear() = store.clear()

    @Synchronized
    override fun get() = store.get()

    @Synchronized
    override fun getEncryptedTokenByType(type: String, fallback: ByteArray): ByteArray {
        return store.getEncryptedTokenByType(type, fallback)
    }

    @Synchronized
    fun isAuthorized(): Boolean {
        val state = get()
        // The middle elvis term is always null here, since the exception was just checked, so this
        // holds when either an access token or an ID token exists; for example, no access token
        // but an ID token in the last authorization response gives true.
        return state != null && state.authorizationException == null &&
            (state.accessToken
                ?: state.authorizationException
                ?: (state.lastTokenResponse?.idToken
                    ?: state.lastAuthorizationResponse?.idToken)) != null
    }

    @Synchronized
    override fun putEncryptedTokenByType(type: String, value: ByteArray) {
        store.putEncryptedTokenByType(type, value)
    }

    @Synchronized
    override fun put(t: AuthState?) {
        store.put(t)
    }

    /**
     * Folds the token endpoint's answer into the stored state, so a refused exchange leaves it
     * unauthorized.
     */
    @Synchronized
    fun updateAfterTokenResponse(response: TokenResponse?, ex: AuthorizationException?): AuthState? {
        // With AuthStateStore as the backing store this never returns early, because its get falls
        // back to an empty AuthState.
        val state = get() ?: return null
        state.update(response, ex)
        // The state was just deserialized, so the update only reaches storage through this put;
        // the lock keeps the read, update and write from interleaving with other manager calls.
        put(state)
        return state
    }
}
