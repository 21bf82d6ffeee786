package no.prinelor.bella.feature.scanandpay.payment

import androidx.compose.material.ModalBottomSheetState

/**
 * Flips visibility: a visible sheet is hidden, otherwise it is shown.
 */
internal suspend fun ModalBottomSheetState.toggleState() {
    if (isVisible) {
        hide()
    } else {
        // Opens half expanded when the sheet has that anchor, otherwise fully expanded
        show()
    }
}
