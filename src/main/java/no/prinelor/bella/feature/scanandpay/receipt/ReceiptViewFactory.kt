package no.prinelor.bella.feature.scanandpay.receipt

import android.content.Context
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlin.jvm.internal.Ref
import no.prinelor.bella.feature.scanandpay.data.SPReceipt

class ReceiptViewFactory(
    private val receipt: State<SPReceipt>,
    private val userId: State<String>,
    private val captureView: Ref.ObjectRef<MutableState<ReceiptView>?>
) :
    (Context) -> View {
    /**
     * AndroidView calls this to create the view; receipt and userId are read only here, so later
     * changes to them do not update this view.
     */
    override fun invoke(context: Context): View {
        val view = ReceiptView(context, receipt.value, userId.value)
        // Once laid out, make the displayed view the one used for sharing
        view.post { captureView.element?.value = view }
        return view
    }
}
