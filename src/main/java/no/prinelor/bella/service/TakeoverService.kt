/*
 * Fetches a takeover message as JSON from remote config and emits it at most once per version,
 * remembering the last emitted copy in private shared preferences. Blank, unparsable, incomplete
 * or disabled messages end the flow without emitting.
 */
package no.prinelor.bella.service

import android.content.Context

import com.google.gson.Gson

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import no.rema.bella.R
import no.prinelor.bella.service.firebase.FirebaseConfigService

import timber.log.Timber

class TakeoverService(context: Context, val firebaseConfigService: FirebaseConfigService) {

    val takeoverKey: String = context.getString(R.string.takeover)

    val prefs = context.getSharedPreferences("TakeoverService", Context.MODE_PRIVATE)
    val gson = Gson()

    // Emits the remote takeover message once, only when it is enabled, complete and newer than the stored one
    fun getTakeoverFlow(): Flow<TakeoverMessage> = flow {
        val json = firebaseConfigService.getString(R.string.takeover)
        if (json.isBlank())
            return@flow

        // Any parse error, including malformed JSON, becomes null, so the flow ends with a warning
        // instead of throwing.
        val takeoverMessage: TakeoverMessage? = try {
            gson.fromJson(json, TakeoverMessage::class.java)
        } catch (exception: Throwable) {
            null
        }

        if (takeoverMessage == null) {
            Timber.w("Takeover: Couldn't parse TakeoverMessage from [$json] json")
            return@flow
        }

        if (takeoverMessage.body.isBlank() || takeoverMessage.title.isBlank() || takeoverMessage.imageUrl.isBlank())
            return@flow

        if (!takeoverMessage.enabled)
            return@flow

        val storedTakeover = prefs.getString(takeoverKey, null)?.let {
            try {
                gson.fromJson(it, TakeoverMessage::class.java)
            } catch (ex: Throwable) {
                null
            }
        }

        // With nothing stored, or a stored copy that fails to parse, -1 lets any version of 0 or
        // more pass; e.g. stored 3 and remote 3 ends the flow, while remote 4 emits.
        val storedVersion = storedTakeover?.version ?: -1
        if (takeoverMessage.version <= storedVersion)
            return@flow

        // The message is saved before it is emitted, so this version is skipped on later
        // collections even if this collector cancels.
        with(prefs.edit()) {
            putString(takeoverKey, gson.toJson(takeoverMessage))
            apply()
        }

        emit(takeoverMessage)
    }

}
