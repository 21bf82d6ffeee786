/*
 * Reports a pressed sheet button as a fragment result with the sheet title and button text, then
 * closes the sheet.
 */
package no.prinelor.bella.ui.compose.bridging.modal

import androidx.core.os.bundleOf
import no.prinelor.bella.tools.extensions.setFragmentResult

internal class ButtonResultListener(private val receiver: MsgBottomSheet) : (MsgBottomSheet.Button) -> Unit {

    override fun invoke(button: MsgBottomSheet.Button) {
        // A null title is sent as an empty string.
        val title = receiver.title ?: ""
        receiver.setFragmentResult(bundleOf("TITLE" to title, "BUTTON" to button.text))
        receiver.dismiss()
    }
}
