package no.prinelor.bella.feature.scanandpay.shopping.compose

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

// Empty semantics block of the finish-shopping bottom sheet content
object EmptySemanticsBlock : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Adds no semantics properties, so the node keeps its defaults.
     */
    override fun invoke(receiver: SemanticsPropertyReceiver) {}
}
