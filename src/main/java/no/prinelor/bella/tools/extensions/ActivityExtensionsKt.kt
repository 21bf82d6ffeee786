/*
 * Wraps common AppCompatActivity plumbing as extension functions: collecting flows in
 * lifecycleScope, unwrapping one-shot Event values, registering activity-result launchers, taking
 * over back presses and listening for fragment results. The lifecycle-aware observe is the core,
 * and observeEvent and the context-receiver variants all delegate to it.
 * observeWithoutRepeatOnLifecycle skips the STARTED gate. Each JvmName function repeats an
 * extension as a plain function that takes the activity, so Java callers get a distinct static
 * name.
 */
package no.prinelor.bella.tools.extensions

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import no.prinelor.bella.tools.Event
import no.prinelor.bella.ui.compose.bridging.modal.ObserversLambda0
import no.prinelor.bella.ui.compose.bridging.modal.ObserversLambda1

/**
 * Turns false as soon as finish() has been called, even before onDestroy runs.
 */
fun Activity.isStillActive(): Boolean = !isDestroyed && !isFinishing

fun <T> AppCompatActivity.observe(flow: Flow<T>, observer: suspend (T) -> Unit) =
    lifecycleScope.launch {
        // Collection runs only while the activity is at least STARTED. It is cancelled on stop and
        // relaunched on each restart, so a StateFlow hands its current value to the observer again
        // after every return to the foreground.
        lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collect(observer)
        }
    }

@JvmName("observeIn")
fun <T> observe(activity: AppCompatActivity, flow: Flow<T>, observer: suspend (T) -> Unit) =
    activity.observe(flow, observer)

context(AppCompatActivity)
@JvmName("observeFlow")
fun <T> Flow<T>.observe(observer: suspend (T) -> Unit) = this@AppCompatActivity.observe(this, observer)

/**
 * A StateFlow re-emits its current Event on every restart, so the observer is called only when
 * getContentIfNotHandled returns non-null content.
 */
fun <T> AppCompatActivity.observeEvent(stateFlow: StateFlow<Event<T>>, observer: suspend (T) -> Unit) =
    observe(stateFlow) { event ->
        event.getContentIfNotHandled()?.let { observer.invoke(it) }
    }

context(AppCompatActivity)
@JvmName("observeEventFlow")
fun <T> StateFlow<Event<T>>.observeEvent(observer: suspend (T) -> Unit) =
    this@AppCompatActivity.observeEvent(this, observer)

/**
 * Collects from launch until lifecycleScope is cancelled at destroy, including while the activity
 * is stopped.
 */
fun <T> AppCompatActivity.observeWithoutRepeatOnLifecycle(stateFlow: StateFlow<T>, observer: suspend (T) -> Unit) {
    lifecycleScope.launch {
        stateFlow.collect(observer)
    }
}

fun AppCompatActivity.registerForActivityResult(function: Function1<in ActivityResult, Unit>): ActivityResultLauncher<Intent> =
    this.registerForActivityResult(ActivityResultContracts.StartActivityForResult(), function)

/**
 * Passes on only the result code of the started activity.
 */
fun AppCompatActivity.registerForActivityResultCode(consumer: (Int) -> Unit): ActivityResultLauncher<Intent> =
    registerForActivityResult(ActivityResultCodeCallback(consumer))

@JvmName("observeForBackButtonIn")
fun observeForBackButton(activity: AppCompatActivity, consumer: () -> Unit) = activity.observeForBackButton(consumer)

fun AppCompatActivity.observeForBackButton(consumer: () -> Unit) {
    // The callback is bound to this activity as lifecycle owner and enabled from the start, so
    // while it is registered the consumer replaces the default back handling.
    onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            consumer()
        }
    })
}

fun AppCompatActivity.observeForFragmentResult(fragmentTag: String, listener: (bundle: Bundle) -> Unit) {
    supportFragmentManager.setFragmentResultListener(fragmentTag, this) { _, bundle ->
        listener(bundle)
    }
}

/**
 * The same string serves as both the request key and the bundle key. A result without that int
 * reaches the listener as -1.
 */
fun AppCompatActivity.observeForFragmentResultCode(key: String, listener: (code: Int) -> Unit) {
    observeForFragmentResult(key) { bundle ->
        listener(
            bundle.getInt(key, -1)
        )
    }
}

/**
 * Hands the consumer the title and the tapped button's text of every MsgDialog and MsgBottomSheet
 * shown in this activity's fragment manager. Both set their result under their class name.
 */
fun AppCompatActivity.observeForMsgResult(consumer: (title: String, button: String) -> Unit) {
    // Each key gets its own listener. Calling this again on the same activity replaces the earlier
    // listeners for both keys.
    supportFragmentManager.setFragmentResultListener(MSG_DIALOG_RESULT_KEY, this, ObserversLambda0(consumer))
    supportFragmentManager.setFragmentResultListener(MSG_BOTTOM_SHEET_RESULT_KEY, this, ObserversLambda1(consumer))
}

@JvmName("observeForMsgResultIn")
fun observeForMsgResult(activity: AppCompatActivity, consumer: (title: String, button: String) -> Unit) =
    activity.observeForMsgResult(consumer)

internal const val MSG_DIALOG_RESULT_KEY = "MsgDialog"
internal const val MSG_BOTTOM_SHEET_RESULT_KEY = "MsgBottomSheet"
