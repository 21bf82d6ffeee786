/*
 * Re-emits each map from an untyped upstream as its shopping feedback action, or as null.
 */
package no.prinelor.bella.feature.profile

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import no.prinelor.bella.feature.profile.ProfileItem.SmallAction.Type.SHOPPING_FEEDBACK

internal class FeedbackLastShoppingFlow(
    private val flow: Flow<Any?>
) : Flow<ProfileItem.SmallAction?> {
    override suspend fun collect(collector: FlowCollector<ProfileItem.SmallAction?>) {
        flow.collect {
            @Suppress("UNCHECKED_CAST")
            val map = it as Map<ProfileItem.SmallAction.Type, Any?>
            // A missing key or a value that is not a SmallAction gives null, while an upstream
            // value that is not a map throws on the cast above.
            collector.emit(map[SHOPPING_FEEDBACK] as? ProfileItem.SmallAction)
        }
    }
}
