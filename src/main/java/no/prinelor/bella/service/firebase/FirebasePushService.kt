/*
 * Turns incoming Firebase push messages into system notifications, or into a local broadcast for
 * one event, but only when the user is authorized and the stored push preference is true.
 * onMessageReceived reads the payload, picks a channel and a sound from its "sound" key, and hands
 * off to one of two sendNotification overloads. Payloads without "sound" go through event-based
 * routing to MainActivity tabs. Payloads with "sound" may first download a thumbnail off the main
 * thread. The fields name, mDefaultSoundUri and notificationManager are set in onMessageReceived
 * and read in sendNotification, so onMessageReceived must run first.
 */
package no.prinelor.bella.service.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.graphics.Bitmap
import android.graphics.Color
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.squareup.picasso.Picasso

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first

import no.rema.bella.R
import no.prinelor.bella.data.local.CommonPreference
import no.prinelor.bella.feature.auth.legacy.AuthStateManager
import no.prinelor.bella.feature.main.MainActivity
import no.prinelor.bella.feature.main.welcome.WelcomeActivity
import no.prinelor.bella.service.PushService

import org.koin.android.ext.android.inject

import timber.log.Timber

class FirebasePushService : FirebaseMessagingService() {

    /**
     * Koin resolves these lazily, on first use rather than at service creation.
     */
    private val pushService: PushService by inject()
    private val commonPreference: CommonPreference by inject()
    private val authStateManager: AuthStateManager by inject()
    private val localBroadcastManager: LocalBroadcastManager by inject()

    /**
     * Sound for the current message, chosen in onMessageReceived and read by both sendNotification
     * overloads.
     */
    private var mDefaultSoundUri: Uri? = null
    /**
     * Assigned at the start of every onMessageReceived call; sendNotification depends on that
     * having happened.
     */
    private lateinit var notificationManager: NotificationManager
    /**
     * The payload's "sound" value. It is also the channel id that the thumbnail path's
     * sendNotification posts to.
     */
    private var name: String? = null

    /**
     * Reads the first emitted value of the push preference, which defaults to false, and blocks
     * until it arrives. Only when that value is true does it re-subscribe with the new token.
     */
    override fun onNewToken(token: String) {
        val arePushNotificationsAllowed =
            runBlocking {
                commonPreference.getBooleanPreference(
                    "are_push_notifications_allowed",
                    false
                ).first()
            }
        if (arePushNotificationsAllowed) {
            pushService.subscribeToPushAsync()
        }
    }

    /**
     * The lock serializes messages because name and mDefaultSoundUri are shared fields. The
     * coroutine below takes the same monitor before it writes them back.
     */
    @Synchronized
    override fun onMessageReceived(message: RemoteMessage) {
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val arePushNotificationsAllowed =
            runBlocking {
                commonPreference.getBooleanPreference(
                    "are_push_notifications_allowed",
                    false
                ).first()
            }

        if (authStateManager.isAuthorized() && arePushNotificationsAllowed) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // This removes only the channel with the exact id "ANDROID_CHANNEL", not the full
                // "no.prinelor.bella.common.push.ANDROID_CHANNEL" id used below.
                notificationManager.deleteNotificationChannel("ANDROID_CHANNEL")
            }

            // No "sound" key gives null, which selects the event-routing path further down.
            name = if (!message.data.containsKey("sound")) {
                null
            } else {
                message.data["sound"]
            }

            // Example: sound "santa" gives channel id "santa", named "Julenissen". Sound "snowman"
            // falls to the else branch, named "Snømannen Kalle".
            val channelId: String = name ?: "no.prinelor.bella.common.push.ANDROID_CHANNEL"
            val channelName: String = when (channelId) {
                "no.prinelor.bella.common.push.ANDROID_CHANNEL" -> "Æ pushvarsler"
                "santa" -> "Julenissen"
                "rudolf" -> "Rudolf"
                else -> {
                    "Snømannen Kalle"
                }
            }
            // The sound is chosen before the channel is created, as the channel keeps the sound it
            // is created with. Any name other than "santa" or "snowman" plays the rudolf sound.
            mDefaultSoundUri = if (name == null) {
                // Without a sound key, the device's default notification tone is used.
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            } else {
                Uri.parse("android.resource://" + applicationContext.packageName + "/" + when (name) {
                    "santa" -> R.raw.santa
                    "snowman" -> R.raw.snowman
                    else -> R.raw.rudolf
                })
            }
            // Notification channels exist only from Android O. On older versions the builder's
            // setSound call is what supplies the sound.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val importance = NotificationManager.IMPORTANCE_HIGH
                val notificationChannel = NotificationChannel(channelId, channelName, importance)
                notificationChannel.description = "Push varsler"
                val audioAttributes = AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build()
                notificationChannel.enableLights(true)
                notificationChannel.lightColor = Color.BLUE
                notificationChannel.enableVibration(true)
                notificationChannel.setSound(mDefaultSoundUri, audioAttributes)
                notificationManager.createNotificationChannel(notificationChannel)
            }

            // Event-routing path for payloads without a sound key; it always posts to the fixed
            // common channel.
            if (name == null) {
                val relevateMessage: String? =
                    if (message.data.containsKey("message")) message.data["message"] else null
                val relevateEvent: String? =
                    if (message.data.containsKey("event")) message.data["event"] else null
                Timber.w("Relevate Event from push is: $relevateEvent, relevateMessage: $relevateMessage")

                // CLEAR_TOP brings an existing MainActivity to the front instead of stacking a new
                // one. The extra marks the launch as coming from a notification.
                val intent = Intent(applicationContext, MainActivity::class.java).apply {
                    flags = FLAG_ACTIVITY_CLEAR_TOP
                    putExtra("intentFromNotification", true)
                }

                // With no "event" key nothing is shown. An unknown event still notifies, but
                // without a tab extra.
                relevateEvent?.let {
                    when (relevateEvent) {
                        "didReceiveOffer" -> {
                            intent.putExtra("bellaTabToOpen", "PromotionsTab")
                        }
                        "didCompleteShopping" -> {
                            // The event name itself is the broadcast action. The return ensures no
                            // notification is shown for this event.
                            val intentBroadcast = Intent(relevateEvent)
                            localBroadcastManager.sendBroadcast(intentBroadcast)
                            return
                        }
                        "openShoppingTrips" -> {
                            intent.putExtra("bellaTabToOpen", "OverviewTab")
                        }
                        "openProfileTab" -> {
                            intent.putExtra("bellaTabToOpen", "ProfileTab")
                        }
                        "xmas" -> {
                            intent.putExtra("bellaTabToOpen", "PromotionsTab")
                        }
                    }
                    sendNotification(intent, relevateMessage)
                }
            } else {
                // Sound path: the notification goes to the channel named by the sound.
                val thumbnailURL: String? = message.data["thumbnailURL"]
                if (!thumbnailURL.isNullOrEmpty() && thumbnailURL.count() > 0) {
                    // Local copies are taken because a later message can overwrite the shared
                    // fields before the download finishes.
                    val soundName = name
                    val soundUri = mDefaultSoundUri
                    // Picasso's get() blocks, so the download runs on the IO dispatcher.
                    // onMessageReceived returns before the notification is posted.
                    CoroutineScope(Dispatchers.IO).launch {
                        val biM: Bitmap? = try {
                            val request = Picasso.get().load(thumbnailURL)
                            try {
                                // Fits the image within the max_image_width by max_image_height
                                // dimensions and keeps its aspect ratio. Images already smaller
                                // are not enlarged.
                                request.resize(
                                    applicationContext.resources.getDimensionPixelSize(R.dimen.max_image_width),
                                    applicationContext.resources.getDimensionPixelSize(R.dimen.max_image_height)
                                ).onlyScaleDown().centerInside().get()
                            } catch (e: Exception) {
                                // A failed download yields a null bitmap, so the notification is
                                // still posted, just without a large icon.
                                Timber.e("error downloading the image url, %s", e.message)
                                null
                            }
                        } catch (e: Exception) {
                            Timber.e("error downloading the image url, %s", e.message)
                            null
                        }

                        val title = message.data["title"]
                        val body = message.data["body"]
                        // Restores this message's sound name and URI under the service lock before
                        // posting, so a message handled in between cannot leak its values into
                        // this notification.
                        synchronized(this@FirebasePushService) {
                            name = soundName
                            mDefaultSoundUri = soundUri
                            sendNotification(title, body, message.data, biM)
                        }
                    }
                } else {
                    // Without a thumbnail, the notification is posted synchronously while the
                    // service lock is still held.
                    val title = message.data["title"]
                    val body = message.data["body"]
                    sendNotification(title, body, message.data, null)
                }
            }
        }
    }


    /**
     * Authorized users get an intent to MainActivity's promotions tab; both branches of the "type"
     * check build the same intent. Users who are not authorized get WelcomeActivity.
     */
    private fun sendNotification(title: String?, messageBody: String?, data: Map<String, String>, biM: Bitmap?) {
        val intent: Intent = when {
            authStateManager.isAuthorized() -> {
                when (data["type"]) {
                    "xmas" -> {
                        Intent(applicationContext, MainActivity::class.java).apply {
                            putExtra("bellaTabToOpen", "PromotionsTab")
                        }
                    }
                    else -> {
                        Intent(applicationContext, MainActivity::class.java).apply {
                            putExtra("bellaTabToOpen", "PromotionsTab")
                        }
                    }
                }
            }
            else -> {
                Intent(applicationContext, WelcomeActivity::class.java)
            }
        }
        intent.flags = FLAG_ACTIVITY_CLEAR_TOP
        val requestID = 0
        // Request code 0 with FLAG_UPDATE_CURRENT means later pending intents for the same
        // activity overwrite the extras of earlier ones. FLAG_MUTABLE is added on Android S and
        // later, where a mutability flag is required.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            requestID,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            } else {
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
            }
        )
        // With a null name nothing is posted. The channel id equals the sound name, matching the
        // channel created in onMessageReceived.
        name?.let {
            val notificationBuilder = NotificationCompat.Builder(applicationContext, it)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSound(mDefaultSoundUri)
                .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))
                .setContentIntent(pendingIntent)

            if (biM != null) {
                notificationBuilder.setLargeIcon(biM)
            }

            // The counter gives each notification its own id, so earlier ones stay visible instead
            // of being replaced.
            notificationManager.notify(count, notificationBuilder.build())
            count++
        }
    }

    /**
     * Posts to the fixed common channel with the app name as title, for the event-routing path.
     */
    private fun sendNotification(intent: Intent, message: String?) {
        val requestID = 0
        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            requestID,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            } else {
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
            }
        )

        // A payload without "message" falls back to the default string resource.
        val finalMessage = message ?: applicationContext.getString(R.string.push_notification_default_message)
        val builder = NotificationCompat.Builder(applicationContext, "no.prinelor.bella.common.push.ANDROID_CHANNEL")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(applicationContext.getString(R.string.app_name))
            .setContentText(finalMessage)
            .setColor(ContextCompat.getColor(applicationContext, R.color.colorDarkishBlue))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setSound(mDefaultSoundUri)
            .setAutoCancel(true)
            .setChannelId("no.prinelor.bella.common.push.ANDROID_CHANNEL")
            .setContentIntent(pendingIntent)

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            builder.setContentTitle(applicationContext.getString(R.string.app_name))
        }
        // The fixed id makes each event notification replace the previous one.
        notificationManager.notify(1 /* ID of notification */, builder.build())
    }

    companion object {
        /**
         * Kept in the companion object, so numbering continues across service instances within one
         * process; it resets when the process restarts.
         */
        private var count = 0
    }
}
