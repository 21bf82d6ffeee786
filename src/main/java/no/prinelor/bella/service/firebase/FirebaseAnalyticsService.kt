/*
 * Lets any code log analytics events through a static holder that passes each event to the held
 * Firebase analytics client.
 */
package no.prinelor.bella.service.firebase

import android.os.Bundle

import timber.log.Timber

class FirebaseAnalyticsService(val firebase: Firebase) {

    companion object {
        var analyticsLogger: FirebaseAnalyticsService? = null

        /**
         * Events logged before analyticsLogger is assigned are dropped, not queued.
         */
        fun logFirebaseEvent(tag: String, bundle: Bundle?) {
            if (analyticsLogger == null) {
                Timber.w("tried to log a Firebase event, but analytics not initialized, tag=%s, bundle=%s", tag, bundle)
                return
            }
            analyticsLogger!!.firebase.analytics.logEvent(tag, bundle)
        }
    }
}
