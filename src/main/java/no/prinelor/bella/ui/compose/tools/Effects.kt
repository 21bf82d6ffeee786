/*
 * Provides composable side effects tied to the composition's lifetime. Two of them change window
 * state of the host activity when they enter composition and restore it on dispose. The other two
 * collect a StateFlow and launch a suspending block again each time the collected value changes.
 */
package no.prinelor.bella.ui.compose.tools

import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import no.prinelor.bella.tools.Event
import no.prinelor.bella.tools.extensions.getActivity

@Composable
fun DisposableKeepScreenOnEffect() {
    // If the context does not resolve to an activity, nothing is set.
    val activity = LocalContext.current.getActivity()

    if (activity != null) {
        // Keyed on Unit, so the flag is added once on entering composition and cleared only when
        // leaving it.
        DisposableEffect(Unit) {
            val window = activity.window

            window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

            onDispose {
                activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
    }
}

@Composable
fun DisposableScreenBrighnessOverrideEffect(
    brightness: Float
) {
    val window = LocalContext.current.getActivity()?.window ?: return
    // Read on every recomposition, but onDispose restores the value from the first composition,
    // because the effect is created only then.
    val currentBrightness = window.attributes.screenBrightness

    // Keyed on Unit, so a later change to brightness is not applied.
    DisposableEffect(Unit) {
        val attr = window.attributes
        attr.screenBrightness = brightness
        window.attributes = attr

        onDispose {
            val attr = window.attributes
            attr.screenBrightness = currentBrightness
            window.attributes = attr
        }
    }
}

@Composable
fun LaunchedIfEffect(
    condition: StateFlow<Boolean>,
    effect: suspend CoroutineScope.() -> Unit
) {

    val state = condition.collectAsState()

    // A change of value cancels the running block. For example, false to true launches effect, and
    // true to false cancels it without running it again.
    LaunchedEffect(state.value) {
        if (state.value) effect()
    }
}

@Composable
fun <T : Any> LaunchedViewEventEffect(
    flow: StateFlow<Event<T>>,
    observer: suspend CoroutineScope.(T) -> Unit
) {

    val state = flow.collectAsState()

    LaunchedEffect(state.value) {
        // The observer runs only when getContentIfNotHandled returns non-null content for the
        // current Event.
        state.value.getContentIfNotHandled()?.let { content ->
            observer(content)
        }
    }

}
