/*
 * Gets an Android Context from Koin lazily, resolving it on first access under a synchronized
 * lock.
 */
package no.prinelor.bella.ui.compose.bridging.modal

import android.content.Context
import kotlin.LazyThreadSafetyMode
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class ContextComponent : KoinComponent {
    private val t: Context by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
}
