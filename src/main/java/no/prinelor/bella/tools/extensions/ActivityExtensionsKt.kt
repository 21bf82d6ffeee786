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

fun Activity.isStillActive(): Boolean = !isDestroyed && !isFinishing

fun <T> AppCompatActivity.observe(flow: Flow<T>, observer: suspend (T) -> Unit) =
    lifecycleScope.launch {
        // Collection stops whenever the activity drops below STARTED and starts again on return,
        // so a StateFlow hands its current value to the observer once more.
        lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collect(observer)
        }
    }

/**
 * The observer runs only when getContentIfNotHandled returns a value, so a value replayed on
 * restart does not reach it again.
 */
fun <T> AppCompatActivity.observeEvent(stateFlow: StateFlow<Event<T>>, observer: suspend (T) -> Unit) =
    observe(stateFlow) { event ->
        event.getContentIfNotHandled()?.let { observer.invoke(it) }
    }

/**
 * Keeps collecting while the activity is stopped, until lifecycleScope is cancelled on destroy.
 */
fun <T> AppCompatActivity.observeWithoutRepeatOnLifecycle(stateFlow: StateFlow<T>, observer: suspend (T) -> Unit) {
    lifecycleScope.launch {
        stateFlow.collect(observer)
    }
}

fun AppCompatActivity.registerForActivityResult(function: Function1<in ActivityResult, Unit>): ActivityResultLauncher<Intent> =
    this.registerForActivityResult(ActivityResultContracts.StartActivityForResult(), function)

fun AppCompatActivity.observeForBackButton(consumer: () -> Unit) {
    // Enabled from the start and tied to this lifecycle, so the default back handling is replaced
    // while the activity lives.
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

fun AppCompatActivity.observeForFragmentResultCode(fragmentTag: String, listener: (code: Int) -> Unit) {
    observeForFragmentResult(fragmentTag) { bundle ->
        listener(
            bundle.getInt(fragmentTag, -1)
        )
    }
}
