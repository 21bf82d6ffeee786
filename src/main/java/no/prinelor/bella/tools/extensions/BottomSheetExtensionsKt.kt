/*
 * Stops a bottom sheet dialog from being dragged around. A callback added to its behavior answers
 * every switch to STATE_DRAGGING by setting the state back to STATE_EXPANDED, and it ignores slide
 * offsets.
 */
package no.prinelor.bella.tools.extensions

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

fun BottomSheetDialogFragment.disableScroll() {
    // Returns without effect when the fragment has no dialog yet or the dialog is not a
    // BottomSheetDialog, so call this only once the dialog exists.
    val bottomSheetDialog: BottomSheetDialog = (dialog as? BottomSheetDialog) ?: return
    val bottomSheetBehavior = (bottomSheetDialog.behavior) ?: return

    val onBottomSheetBehaviorCallback: BottomSheetBehavior.BottomSheetCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }

    bottomSheetBehavior.addBottomSheetCallback(onBottomSheetBehaviorCallback)
}
