/*
 * Wraps the bottom-sheet toggle as a plain callback, discarding the Job it returns.
 */
package no.prinelor.bella.feature.scanandpay.payment

import kotlinx.coroutines.Job

class ToggleBottomSheet(
    private val toggleModalBottomSheetState: () -> Job,
) : () -> Unit {
    override fun invoke() {
        toggleModalBottomSheetState()
    }
}
