/*
 * Connects Compose to fragments, activities and lifecycles. One function turns a Lifecycle's
 * events into Compose state. Three others set content wrapped in RemaTheme on a ComposeView the
 * fragment builds, on an existing ComposeView or on an activity. The fragment variant builds the
 * view and passes the content to the ComposeView variant.
 */
package no.prinelor.bella.ui.compose.bridging

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import no.prinelor.bella.ui.compose.theme.RemaTheme

@Composable
fun Lifecycle.collectAsState(): MutableState<Lifecycle.Event> {
    // The state holds ON_ANY until the first event arrives, and remember keeps one state across
    // recompositions.
    val state = remember { mutableStateOf(Lifecycle.Event.ON_ANY) }
    // Keyed on this Lifecycle, so a different Lifecycle removes the old observer before adding a
    // new one.
    DisposableEffect(this) {
        val observer = LifecycleEventObserver { _, event -> state.value = event }
        this@collectAsState.addObserver(observer)
        onDispose {
            this@collectAsState.removeObserver(observer)
        }
    }
    return state
}

fun Fragment.setThemedContent(
    content: @Composable () -> Unit,
): ComposeView {
    val lifecycleOwner = viewLifecycleOwner
    return ComposeView(requireContext()).apply {
        // The composition is disposed when the fragment's view lifecycle is destroyed, not the
        // fragment's own lifecycle.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycleOwner))
        setThemedContent(content)
    }
}

fun ComposeView.setThemedContent(
    content: @Composable () -> Unit,
) {
    setContent {
        RemaTheme {
            content.invoke()
        }
    }
}

fun ComponentActivity.setThemedContent(
    content: @Composable () -> Unit,
) {
    setContent {
        RemaTheme {
            content.invoke()
        }
    }
}
