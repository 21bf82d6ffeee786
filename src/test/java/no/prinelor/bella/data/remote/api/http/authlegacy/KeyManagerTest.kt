/*
 * Tests KeyManager over a real AuthStateStore. saveTokenWithKey writes a token under named cipher,
 * IV and keystore alias entries, and getTokenWithKey or getAccessToken read it back. The second
 * test covers reads of entries that were never written or that hold damaged bytes.
 */
package no.prinelor.bella.data.remote.api.http.authlegacy

import androidx.test.core.app.ApplicationProvider
import no.prinelor.bella.feature.auth.legacy.AuthStateManager
import no.prinelor.bella.feature.auth.legacy.AuthStateStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// These classes are tested on their own: the plain Application, without the app's start.
@Config(application = android.app.Application::class)
class KeyManagerTest {
    private lateinit var keyManager: KeyManager

    @Before
    fun setUp() {
        keyManager = KeyManager(AuthStateManager(AuthStateStore(ApplicationProvider.getApplicationContext())))
    }

    @Test
    fun tokenIsStoredEncryptedAndReadBack() {
        keyManager.saveTokenWithKey("access-1", "cipher_iv_access", "encrypted_access_token", "keystore_alias_access")
        // A second save under the same names overwrites the first one, so the read returns
        // access-2.
        keyManager.saveTokenWithKey("access-2", "cipher_iv_access", "encrypted_access_token", "keystore_alias_access")
        assertEquals("access-2", keyManager.getAccessToken())
        // The stored bytes are ciphertext, not the token.
        val stored = keyManager.authStateManager.getEncryptedTokenByType("encrypted_access_token", ByteArray(0))
        assertEquals(false, String(stored, Charsets.UTF_8).contains("access-2"))
    }

    @Test
    fun unreadableTokenFallsBackToTheAuthState() {
        // A refresh token that was never saved reads as an empty string, while a missing access
        // token reads as null.
        assertEquals("", keyManager.getTokenWithKey("cipher_iv_refresh", "encrypted_refresh_token", "keystore_alias_refresh"))
        assertNull(keyManager.getAccessToken())
        keyManager.saveTokenWithKey("access-1", "cipher_iv_access", "encrypted_access_token", "keystore_alias_access")
        // A ciphertext that fails its tag check reads as no token.
        keyManager.authStateManager.putEncryptedTokenByType("encrypted_access_token", ByteArray(24))
        assertNull(keyManager.getAccessToken())
    }
}
