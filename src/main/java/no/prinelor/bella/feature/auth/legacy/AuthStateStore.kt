/*
 * Persists an AuthState as JSON and byte tokens as Base64 strings, all in one private
 * SharedPreferences file. Reads never fail: missing or unparsable state becomes a fresh AuthState.
 * Writes commit synchronously and throw if the commit reports failure.
 */
package no.prinelor.bella.feature.auth.legacy

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import net.openid.appauth.AuthState
import org.json.JSONException
import timber.log.Timber

class AuthStateStore(context: Context) : Store<AuthState> {

    private val prefs: SharedPreferences =
        context.getSharedPreferences("AuthState", Context.MODE_PRIVATE)

    @Synchronized
    override fun clear() {
        // This wipes the token entries too, not only the state key.
        prefs.edit().clear().commit()
    }

    @Synchronized
    override fun get(): AuthState {
        val serialized = prefs.getString(KEY_STATE, null) ?: return AuthState()

        // Parse failures are logged and replaced by an empty state, so callers see an unauthorized
        // state instead of an exception.
        return try {
            AuthState.jsonDeserialize(serialized)
        } catch (ex: JSONException) {
            Timber.e(ex, "failed to deserialize auth state")
            AuthState()
        } catch (ex: IllegalArgumentException) {
            Timber.e(ex, "illegal argument while deserializing auth state")
            AuthState()
        }
    }

    @Synchronized
    override fun getEncryptedTokenByType(type: String, fallback: ByteArray): ByteArray {
        // A missing key returns the fallback as given, without decoding it.
        return Base64.decode(prefs.getString(type, null) ?: return fallback, 0)
    }

    @Synchronized
    override fun put(t: AuthState?) {
        prefs.edit().run {
            if (t != null) {
                putString(KEY_STATE, t.jsonSerializeString())
            } else {
                // A null state removes only the state key; token entries stay.
                remove(KEY_STATE)
            }
            // commit writes synchronously, and check turns a false result into an
            // IllegalStateException.
            check(commit()) { "Failed to write state to shared prefs" }
        }
    }

    @Synchronized
    override fun putEncryptedTokenByType(type: String, value: ByteArray) {
        prefs.edit().run {
            putString(type, Base64.encodeToString(value, 0))
            check(commit()) { "Failed to write state to shared prefs" }
        }
    }

    companion object {
        private const val KEY_STATE = "state"
    }
}
