/*
 * Stores and reads tokens encrypted with AES/GCM under AndroidKeyStore keys, keeping each IV and
 * ciphertext in AuthStateManager under caller-given names. A save creates a key under the given
 * alias, encrypts the token, and records the cipher's IV and ciphertext. A read loads the key by
 * alias and decrypts with the stored IV. All three methods synchronize on the instance, so a read
 * cannot interleave with a save.
 */
package no.prinelor.bella.data.remote.api.http.authlegacy

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties

import java.security.KeyStore

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

import net.openid.appauth.AuthState

import no.prinelor.bella.feature.auth.legacy.AuthStateManager

class KeyManager(val authStateManager: AuthStateManager) {

    @Synchronized
    fun getAccessToken(): String? {
        val authState: AuthState? = authStateManager.get()
        val token = getTokenWithKey(
            "cipher_iv_access",
            "encrypted_access_token",
            "keystore_alias_access"
        )
        // An empty result covers both a missing entry and any decryption failure, because
        // getTokenWithKey swallows exceptions. The token held in AuthState is used instead, and
        // null is returned only if that is absent too.
        return if (token.isNotEmpty()) {
            token
        } else {
            authState?.accessToken
        }
    }

    @Synchronized
    fun getTokenWithKey(ivKey: String, encryptedKey: String, keystoreAlias: String): String {
        return try {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            val secretKeyEntry =
                keyStore.getEntry(keystoreAlias, null) as KeyStore.SecretKeyEntry
            val secretKey: SecretKey = secretKeyEntry.secretKey
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            val iv: ByteArray = authStateManager.getEncryptedTokenByType(ivKey, ByteArray(128))
            // Here 128 is the GCM authentication tag length in bits.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(128, iv))
            val decryptedBytes: ByteArray =
                cipher.doFinal(authStateManager.getEncryptedTokenByType(encryptedKey, ByteArray(128)))
            String(decryptedBytes, Charsets.UTF_8)
        } catch (e: Exception) {
            ""
        }
    }

    @Synchronized
    fun saveTokenWithKey(key: String, ivKey: String, encryptedKey: String, keystoreAlias: String) {
        val keyGenerator = KeyGenerator.getInstance(
            KeyProperties.KEY_ALGORITHM_AES,
            "AndroidKeyStore"
        )
        val keyGenParameterSpec = KeyGenParameterSpec.Builder(
            keystoreAlias,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .build()
        keyGenerator.init(keyGenParameterSpec)
        // Generating under an existing alias replaces its key, so an older ciphertext for that
        // alias can no longer be decrypted.
        val secretKey: SecretKey = keyGenerator.generateKey()
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, secretKey)
        // The keystore cipher picks the IV at init, so it must be stored for decryption to work.
        val ivRes = cipher.iv
        authStateManager.putEncryptedTokenByType(ivKey, ivRes)
        val encryptedTokenKey = cipher.doFinal(key.toByteArray(Charsets.UTF_8))
        authStateManager.putEncryptedTokenByType(encryptedKey, encryptedTokenKey)
    }

}
