/*
 * Lets a classic Android View show a receipt by composing ReceiptContent for the receipt and
 * customer ID given at construction; both are fixed vals, so showing other data needs a new view.
 */
package no.prinelor.bella.feature.scanandpay.receipt

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AbstractComposeView
import no.prinelor.bella.feature.scanandpay.data.SPReceipt

class ReceiptView @JvmOverloads constructor(
    context : Context,
    val receipt: SPReceipt,
    val customerId: String,
    attrs : AttributeSet? = null,
    defStyle : Int = 0
) : AbstractComposeView(context, attrs, defStyle) {
    /**
     * Called by the compose host once the view is attached; it only forwards the two constructor
     * values.
     */
    @Composable
    override fun Content() {
        ReceiptContent(receipt, customerId)
    }
}
