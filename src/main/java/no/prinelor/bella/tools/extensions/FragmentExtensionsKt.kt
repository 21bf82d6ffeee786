/*
 * Wires fragments to flows, fragment results and activity results, and shows dialogs tagged by
 * their class's simple name. That name, from getTAG, is the link between them:
 * setFragmentResultCode posts under it as both request key and bundle key,
 * observeForChildFragmentResultCode reads it back in the parent, and show and replace look up
 * existing dialogs by it.
 */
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
import no.prinelor.bella.ui.compose.bridging.modal.ObserversLambda0
import no.prinelor.bella.ui.compose.bridging.modal.ObserversLambda1

fun Fragment.getTAG(): String {
    return this.javaClass.simpleName
}

fun <T> Fragment.observe(flow: Flow<T>, observer: suspend (T) -> Unit): Job {
    // Uses the view lifecycle, so call this only once the view exists; collection pauses below
    // STARTED, restarts after, and the returned Job stops it for good.
    return viewLifecycleOwner.lifecycleScope.launch {
        flow.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .collect {
                observer(it)
            }
    }
}

fun <T> Fragment.observeEvent(stateFlow: Flow<Event<T>>, observer: suspend (T) -> Unit) {
    // Null content from getContentIfNotHandled is skipped, so the observer never sees it.
    observe(stateFlow) { event ->
        event.getContentIfNotHandled()?.let { observer(it) }
    }
}

fun Fragment.observeForChildFragmentResultCode(fragmentTag: String, function: (resultCode: Int) -> Unit) {
    // fragmentTag is both request key and bundle key: a child whose tag is "PinDialog" posting
    // code 2 reaches function(2), and a bundle without that key gives 0.
    childFragmentManager.setFragmentResultListener(fragmentTag, this) { _, bundle ->
        function(bundle.getInt(fragmentTag, 0))
    }
}

/**
 * Hands the consumer the title and the tapped button's text of every MsgDialog and MsgBottomSheet
 * shown in this fragment's child fragment manager.
 */
fun Fragment.observeForMsgResult(consumer: (title: String, button: String) -> Unit) {
    childFragmentManager.setFragmentResultListener(MSG_DIALOG_RESULT_KEY, this, ObserversLambda0(consumer))
    childFragmentManager.setFragmentResultListener(MSG_BOTTOM_SHEET_RESULT_KEY, this, ObserversLambda1(consumer))
}

@JvmName("observeForMsgResultIn")
fun observeForMsgResult(fragment: Fragment, consumer: (title: String, button: String) -> Unit) =
    fragment.observeForMsgResult(consumer)

fun Fragment.registerForActivityResult(function: (result: ActivityResult) -> Unit) =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        function(it)
    }

fun DialogFragment.show(fragmentManager: FragmentManager) {
    val tag = getTAG()
    fragmentManager.findFragmentByTag(tag)?.let {
        // An existing fragment with this tag makes the call a no-op, so a second tap cannot stack
        // a copy.
        return
    }
    show(fragmentManager, getTAG())
    // Commits now so a call straight after this one finds the dialog by tag.
    fragmentManager.executePendingTransactions()
}

fun DialogFragment.replace(fragmentManager: FragmentManager) {
    val tag = getTAG()
    val oldFragment = fragmentManager.findFragmentByTag(tag)
    (oldFragment as? DialogFragment)?.dismissAllowingStateLoss()
    // Flushes the dismissal so the old dialog is removed before the new one is added under the
    // same tag.
    fragmentManager.executePendingTransactions()
    show(fragmentManager, getTAG())
}


fun Fragment.setFragmentResult(bundle: Bundle) = setFragmentResult(getTAG(), bundle)

fun Fragment.setFragmentResultCode(resultCode: Int) =
    setFragmentResult(bundleOf(getTAG() to resultCode))

@JvmName("setFragmentResultCodeOf")
fun setFragmentResultCode(resultCode: Int, fragment: Fragment) = fragment.setFragmentResultCode(resultCode)
