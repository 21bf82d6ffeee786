/*
 * Forwards each Timber log call to Crashlytics: priority and tag become custom keys, the message a
 * log line, and a real or synthetic exception is recorded and pending reports are sent at once.
 */
package no.prinelor.bella.service.firebase

import com.google.firebase.crashlytics.FirebaseCrashlytics

import timber.log.Timber

class FirebaseCrashlyticsLogger(
    firebase: Firebase
): Timber.Tree() {

    private val crashlytics: FirebaseCrashlytics = firebase.crashlytics

    public override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        crashlytics.setCustomKey("priority", priority)
        // A null tag leaves the tag key from an earlier call in place.
        if (tag != null) {
            crashlytics.setCustomKey("tag", tag)
        }
        crashlytics.log(message)

        // Without a throwable, record a synthetic one whose trace starts at the first app frame after this one
        val throwable = t ?: Exception(message).apply {
            stackTrace = stackTrace

                .toList()

                .drop(1)

                .dropWhile { !it.toString().contains("no.prinelor.bella") }

                .toTypedArray()
        }

        crashlytics.recordException(throwable)
        crashlytics.sendUnsentReports()
    }

    companion object
}
