package no.prinelor.bella.tools.extensions

import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import no.prinelor.bella.tools.Event

/**
 * The simple class name serves as dialog tag and result key, so classes sharing a simple name
 * collide.
 */
fun Fragment.getTAG(): String {
    return this.javaClass.simpleName
}

fun <T> Fragment.observe(flow: Flow<T>, observer: suspend (T) -> Unit): Job {
    return viewLifecycleOwner.lifecycleScope.launch {
        // Collects only while the view is at least STARTED and restarts after each stop,
        // re-emitting the current StateFlow value.
        flow.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .collect {
                observer(it)
            }
    }
}

fun <T> Fragment.observeEvent(stateFlow: StateFlow<Event<T>>, observer: suspend (T) -> Unit) {
    // Null content is skipped.
    observe(stateFlow) { event ->
        event.getContentIfNotHandled()?.let { observer(it) }
    }
}

fun Fragment.observeForChildFragmentResultCode(fragmentTag: String, function: (resultCode: Int) -> Unit) {
    // Reads the code under the child's tag key, as setFragmentResultCode writes it; a missing code
    // reads as 0.
    childFragmentManager.setFragmentResultListener(fragmentTag, this) { _, bundle ->
        function(bundle.getInt(fragmentTag, 0))
    }
}

fun Fragment.registerForActivityResult(function: (result: ActivityResult) -> Unit) =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        function(it)
    }

fun DialogFragment.show(fragmentManager: FragmentManager) {
    val tag = getTAG()
    // At most one dialog per class: an existing one is kept.
    fragmentManager.findFragmentByTag(tag)?.let {
        return
    }
    show(fragmentManager, getTAG())
    // Commits now so an immediate repeat call finds the tag.
    fragmentManager.executePendingTransactions()
}

fun DialogFragment.replace(fragmentManager: FragmentManager) {
    val tag = getTAG()
    val oldFragment = fragmentManager.findFragmentByTag(tag)
    (oldFragment as? DialogFragment)?.dismissAllowingStateLoss()
    // Finishes the dismissal first so old and new never share the tag.
    fragmentManager.executePendingTransactions()
    show(fragmentManager, getTAG())
}


fun Fragment.setFragmentResult(bundle: Bundle) = setFragmentResult(getTAG(), bundle)

fun Fragment.setFragmentResultCode(resultCode: Int) =
    setFragmentResult(bundleOf(getTAG() to resultCode))
