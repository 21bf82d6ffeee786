/*
 * A no-argument callback that finishes the activity reached through the stored context.
 */
package no.prinelor.bella.feature.scanandpay.receipt

import android.content.Context
import no.prinelor.bella.tools.extensions.requireActivity

class FinishActivityAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        context.requireActivity().finish()
    }
}
