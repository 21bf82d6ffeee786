package no.prinelor.bella.feature.scanandpay.shopping.compose

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

// Semantics block that sets no properties
object EmptySemanticsBlock: (SemanticsPropertyReceiver) -> Unit {
    /**
     * One shared instance; the receiver is never modified.
     */
    override operator fun invoke(semantics: SemanticsPropertyReceiver) { /*no-op*/ }
}
