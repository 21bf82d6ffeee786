/*
 * Forwards a back press to the context's activity dispatcher, and does nothing if no activity is
 * found.
 */
package no.prinelor.bella.feature.scanandpay.payment

import android.content.Context
import no.prinelor.bella.tools.extensions.getActivity

class AppBarBackAction(val context: Context): () -> Unit {
        override fun invoke() {
            context.getActivity()?.onBackPressedDispatcher?.onBackPressed()
        }
    }
