/*
 * Suspends until the modal bottom sheet finishes hiding. The coroutine scope argument is not used.
 */
package no.prinelor.bella.feature.scanandpay.payment

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

class SPPaymentScreenSheetHide(val sheetState: ModalBottomSheetState): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        sheetState.hide()
    }
}
