/*
 * Lets a channel-based flow operator skip its channel when capacity is OPTIONAL_CHANNEL. In that
 * case collect either runs the subclass's flowCollect directly or, when the dispatcher is
 * unchanged, runs it without dispatch under the merged context. In every other case, collect falls
 * back to ChannelFlow's channel path, where collectTo feeds flowCollect through a SendingCollector
 * into the producer scope. Subclasses supply only flowCollect.
 */
package kotlinx.coroutines.flow.internal

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CopyableThreadContextElement
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.foldCopies
import kotlinx.coroutines.internal.threadContextElements

@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
@kotlinx.coroutines.ExperimentalCoroutinesApi
@PublishedApi
internal abstract class ChannelFlowOperator<S, T>(
    @JvmField public val flow: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    abstract suspend fun flowCollect(collector: FlowCollector<T>)

    final override suspend fun collect(collector: FlowCollector<T>) {
        // Fast path: no channel is needed
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            // Context of the collector
            val oldContext = currentCoroutineContext()
            // Combine in a copy-aware manner with the flow context when it has copyable elements
            val newContext = if (!context.fold(false) { result, element -> result || element is CopyableThreadContextElement<*> }) {
                // Without copyable elements a plain plus merges the contexts, with the flow
                // context's elements replacing the collector's.
                oldContext + context
            } else {
                foldCopies(oldContext, context, false)
            }
            // An unchanged context needs no switch, so upstream runs directly in the caller's
            // coroutine.
            if (newContext == oldContext) {
                flowCollect(collector)
                return
            }
            // With the same interceptor the context change can happen in place, with no dispatch
            // to another thread.
            if (newContext[ContinuationInterceptor] == oldContext[ContinuationInterceptor]) {
                val newCollector = when {
                    // SendingCollector and NopCollector pass through unwrapped; any other
                    // collector is wrapped with the collector's original context.
                    collector is SendingCollector || collector is NopCollector -> collector
                    else -> UndispatchedContextCollector(collector, oldContext)
                }
                withContextUndispatched(newContext, newCollector, threadContextElements(newContext), block = {
                    flowCollect(it)
                })
                return
            }
        }
        // A different interceptor, or any capacity other than OPTIONAL_CHANNEL, goes through
        // ChannelFlow's channel.
        super.collect(collector) // slow-path otherwise
    }

    final override suspend fun collectTo(scope: ProducerScope<T>) = flowCollect(SendingCollector(scope))

    final override fun toString(): String = "$flow -> ${super.toString()}"

}
