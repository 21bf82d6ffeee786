/*
 * Tracks push notification state by checking whether the OS or the user's in-app choice blocks
 * push, and registers or unregisters the device with the backend. Subscribing first sets
 * are_push_notifications_allowed to true, then fetches a messaging token, registers it, clears the
 * first-time flag and posts last-used info. A missing token or a failed registration sets the flag
 * back to false. Unsubscribing works the other way round: it sets the flag to false and restores
 * true if the backend call fails. The async variants run these steps in a new IO coroutine scope
 * for each call.
 */
package no.prinelor.bella.service

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import no.prinelor.bella.data.local.CommonPreference
import no.prinelor.bella.data.remote.api.relevate.RelevateApi
import no.prinelor.bella.service.firebase.Firebase
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import timber.log.Timber

class PushService(
  val context: Context,
  val firebase: Firebase,
  val commonPreference: CommonPreference,
  val relevateApi: RelevateApi
) {

  val notificationManager = NotificationManagerCompat.from(context)

  fun isOsBlockingPush(): Boolean {
    // On Android 13 and later the runtime POST_NOTIFICATIONS permission must also be granted,
    // while earlier versions only check the app-level notification switch.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      !notificationManager.areNotificationsEnabled() ||
          ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.POST_NOTIFICATIONS
          ) != PackageManager.PERMISSION_GRANTED
    } else !notificationManager.areNotificationsEnabled()
  }

  fun areNotificationsEnabled(): Boolean = notificationManager.areNotificationsEnabled()

  suspend fun isPushAllowedInApp(): Boolean = AppBlockingPushCheck(this)()

  /**
   * Subscribes in the background; the returned job ends when the registration has finished.
   */
  fun subscribeToPushAsync(): Job = CoroutineScope(Dispatchers.IO).launch { SubscribeToPushAsync(this@PushService)() }

  /**
   * Each call creates its own IO scope, so the work is not tied to a caller's lifecycle and can
   * only be stopped through the returned Job.
   */
  fun unsubscribeFromPushAsync(): Job = CoroutineScope(Dispatchers.IO).launch { UnsubscribeFromPushAsync(this@PushService)() }

  suspend fun registerDeviceForPush(gcmToken: String): Boolean {
    val uuid = commonPreference.getUUID()
    val requestData = mapOf(
      "appId" to "Default",
      "deviceUID" to uuid,
      "platform" to "GCM",
      "token" to gcmToken
    )
    // Any throwable is logged and turned into false, so subscribeToPush can roll the preference
    // back.
    try {
      relevateApi.registerDeviceForPush(requestData)
    } catch (e: Throwable) {
      Timber.e(e, "Could not register device for push")
      return false
    }
    return true
  }

  suspend fun subscribeToPush() {
    commonPreference.setPreference("are_push_notifications_allowed", true)
    // A blank token counts as no token
    val firebaseMessagingToken = firebase.getMessagingToken()?.takeUnless { it.isBlank() }
    if (firebaseMessagingToken == null) {
      commonPreference.setPreference("are_push_notifications_allowed", false)
    } else {
      if (registerDeviceForPush(firebaseMessagingToken)) {
        commonPreference.sharedPreferences.edit {
          putBoolean(
            "PREFS_KEY_FIRST_TIME_CONNECTING_TO_RELEVATE_PUSH", false
          )
        }
        // Last-used info is posted only after a successful registration, and a failure there does
        // not undo the subscription.
        updateDeviceInfo(firebaseMessagingToken)
      } else {
        commonPreference.setPreference("are_push_notifications_allowed", false)
      }
    }
  }

  suspend fun unregisterDeviceFromPush(): Boolean {
    try {
      relevateApi.unsubscribeDeviceFromPush(commonPreference.getUUID())
    } catch (e: Throwable) {
      Timber.e(e, "Could not unsubscribe device from push")
      return false
    }
    return true
  }

  suspend fun unsubscribeFromPush() {
    commonPreference.setPreference("are_push_notifications_allowed", false)
    // If the backend call fails, the flag is set back to true so that it still matches the server.
    if (!unregisterDeviceFromPush()) {
      commonPreference.setPreference("are_push_notifications_allowed", true)
    }
  }

  suspend fun updateDeviceInfo(gcmToken: String) {
    val uuid = commonPreference.getUUID()
    val now = LocalDateTime.now()
    // Uses local time with millisecond precision and no zone offset.
    val nowAsString = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS").format(now)
    val requestData = mapOf(
      "deviceUID" to uuid,
      "token" to gcmToken,
      "lastUsed" to nowAsString
    )
    try {
      relevateApi.postLastUsed(requestData)
    } catch (e: Throwable) {
      Timber.w(e, "Failed to post device info data to backend")
    }
  }
}
