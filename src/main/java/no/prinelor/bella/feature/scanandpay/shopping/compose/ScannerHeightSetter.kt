/*
 * Writes a newly reported scanner height into shared Compose state, so anything reading it
 * recomposes.
 */
package no.prinelor.bella.feature.scanandpay.shopping.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class ScannerHeightSetter(
    private val scannerHeightDp: MutableState<Dp>
) : (Dp) -> Unit {
    override fun invoke(newHeight: Dp) {
        // This rebuilds the Dp from its raw value, which keeps the same amount.
        scannerHeightDp.value = newHeight.value.dp
    }
}
