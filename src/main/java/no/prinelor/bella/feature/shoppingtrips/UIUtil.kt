/*
 * Checks a minimum app version by delegating to VersionUtil.isGreaterOrEqualTo.
 */
package no.prinelor.bella.feature.shoppingtrips

import no.prinelor.bella.tools.VersionUtil
import timber.log.Timber

object UIUtil {

    /**
     * Lets Java callers call UIUtil.appVersionIsAboveMinimum without INSTANCE.
     */
    @JvmStatic
    fun appVersionIsAboveMinimum(minimumAppVersion: String): Boolean {
        // Returns the delegate's result unchanged, logging each outcome at debug level.
        return if (VersionUtil.isGreaterOrEqualTo(minimumAppVersion)) {
            Timber.d("2.2.8 IS GREATER OR EQUAL TO: $minimumAppVersion")
            true
        } else {
            Timber.d("2.2.8 NOT greater OR equal to: $minimumAppVersion")
            false
        }
    }
}
