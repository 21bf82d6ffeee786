/*
 * Shows the blocking dialog while a Boolean flow emits true and hides it on false. Collection runs
 * only while the owner is at least STARTED and pauses below that.
 */
package no.prinelor.bella.ui.view.dialog

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

fun LifecycleOwner.observeBlocking(flow: Flow<Boolean>, host: FragmentManager) {
    lifecycleScope.launch {
        flow.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .collect(ObserveBlockingCollector(host))
    }
}
