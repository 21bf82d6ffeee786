/*
 * Persistence contract for one state object plus byte tokens keyed by type; get returns AuthState
 * whatever T is.
 */
package no.prinelor.bella.feature.auth.legacy

import net.openid.appauth.AuthState

interface Store<T> {
    fun clear()
    fun get(): AuthState?
    fun put(t: T?)
    fun getEncryptedTokenByType(type: String, fallback: ByteArray): ByteArray
    fun putEncryptedTokenByType(type: String, value: ByteArray)
}
