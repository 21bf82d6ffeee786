/*
 * Builds the Firebase clients the app uses in one constructor. Remote config, analytics, messaging
 * and crashlytics come from the default Firebase app, while auth runs on a second app named IDP.
 * getMessagingToken fetches the messaging token without blocking and turns any failure into null.
 */
package no.prinelor.bella.service.firebase

import android.content.Context

import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.RemoteConfigComponent

import no.prinelor.bella.tools.extensions.await

import timber.log.Timber

class Firebase(context: Context) {
    val auth: FirebaseAuth
    val crashlytics: FirebaseCrashlytics
    val analytics: FirebaseAnalytics
    val messaging: FirebaseMessaging
    val remoteConfig: FirebaseRemoteConfig

    init {
        // initializeApp returns null when the default app cannot be built from resources, so the
        // default app that is already registered is used instead.
        val application = FirebaseApp.initializeApp(context) ?: FirebaseApp.getInstance()
        val remoteConfigComponent = application.get(RemoteConfigComponent::class.java)
        remoteConfig = remoteConfigComponent.get("firebase")

        analytics = FirebaseAnalytics.getInstance(context)

        messaging = FirebaseMessaging.getInstance()
        // Crashlytics is looked up as a component of the default app. If it is missing, setup
        // fails, and collection is switched on before the field is assigned.
        val crashlyticsComponent = FirebaseApp.getInstance().get(FirebaseCrashlytics::class.java)
            ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
        crashlyticsComponent.setCrashlyticsCollectionEnabled(true)
        crashlytics = crashlyticsComponent

        // Secondary Firebase app for the identity provider, configured from options in code
        val options = FirebaseOptions.Builder().apply {
            setProjectId("YOUR_FIREBASE_PROJECT_ID")
            setApplicationId("YOUR_FIREBASE_APPLICATION_ID")
            setApiKey("YOUR_FIREBASE_API_KEY")
        }.build()
        auth = FirebaseAuth.getInstance(FirebaseApp.initializeApp(context, options, "IDP"))
    }

    /**
     * Any failure is logged as a warning and yields null, so callers must handle a missing token.
     */
    suspend fun getMessagingToken(): String? = try {
        messaging.token.await()
    } catch (e: Throwable) {
        Timber.w(e, "Couldn't get firebase messaging token")
        null
    }
}
