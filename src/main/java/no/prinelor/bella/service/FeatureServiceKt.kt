@file:JvmName("FeatureServiceKt")

package no.prinelor.bella.service

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Returns after one hop to the main dispatcher.
 */
suspend fun syncDarkMode() {
    // Switches to the main dispatcher; no work is done there yet
    withContext(Dispatchers.Main) {
    }
}
