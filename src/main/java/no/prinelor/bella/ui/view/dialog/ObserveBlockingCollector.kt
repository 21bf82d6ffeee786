/*
 * Turns each Boolean into a show or a dismiss of BlockingProgressDialog, with the fragment tag as
 * the only state. Repeated true values never stack dialogs, and a false with none shown does
 * nothing.
 */
package no.prinelor.bella.ui.view.dialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.flow.FlowCollector
import no.prinelor.bella.tools.extensions.show

class ObserveBlockingCollector(private val host: FragmentManager) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        host.run {
            if (value) {
                if (findFragmentByTag(BlockingProgressDialog.TAG) == null) {
                    BlockingProgressDialog().show(this)
                }
            } else {
                (findFragmentByTag(BlockingProgressDialog.TAG) as? DialogFragment)?.dismiss()
            }
        }
    }
}
