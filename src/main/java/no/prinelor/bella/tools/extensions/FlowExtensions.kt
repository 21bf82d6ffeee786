package no.prinelor.bella.tools.extensions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

import no.prinelor.bella.tools.Event

// Runs the block only when not already locked, keeping the flag set while it runs.
suspend fun MutableStateFlow<Boolean>.lock(block: suspend () -> Unit) {
    if (value) return
    value = true
    try {
        block()
    } finally {
        value = false
    }
}

@JvmName("lockWith")
suspend fun lock(mutex: MutableStateFlow<Boolean>, block: suspend () -> Unit) = mutex.lock(block)

// Suspends until the flag is cleared.
suspend fun StateFlow<Boolean>.awaitUnlocked() {
    // Returns at once when already clear, as a StateFlow replays its current value.
    filter { !it }.first()
}

fun <T> MutableStateFlow<Event<T>>.setEvent(value: T) {
    this.value = Event(value)
}

@JvmName("setEventOn")
fun <T> setEvent(flow: MutableStateFlow<Event<T>>, value: T) = flow.setEvent(value)

context(ViewModel)
/**
 * Lazily starts on the first subscriber and keeps running until viewModelScope is cancelled.
 */
fun <T> Flow<T>.stateInHere(initialValue: T, started: SharingStarted = SharingStarted.Lazily): StateFlow<T> =
    stateIn(viewModelScope, started, initialValue)

/**
 * The same, called with the view model as an argument.
 */
fun <T> Flow<T>.stateInHere(viewModel: ViewModel, initialValue: T): StateFlow<T> =
    stateIn(viewModel.viewModelScope, SharingStarted.Lazily, initialValue)

/**
 * The same, called from inside a view model with the flow as an argument.
 */
fun <T> ViewModel.stateInHere(flow: Flow<T>, initialValue: T): StateFlow<T> =
    flow.stateIn(viewModelScope, SharingStarted.Lazily, initialValue)

/**
 * Without an initial value the state holds null until the flow emits.
 */
fun <T> ViewModel.stateInHere(flow: Flow<T>): StateFlow<T?> = stateInHere(flow, null)

// Passes each value to the block before forwarding it unchanged.
fun <T> Flow<T>.peek(block: suspend (T) -> Unit): Flow<T> = map {
    block(it)
    it
}

fun getTickerFlow(delayInMillis: Long): Flow<Unit> = flow {
    while (true) {
        // The first tick comes immediately, and the loop ends only when collection is cancelled.
        emit(Unit)
        delay(delayInMillis)
    }
}
