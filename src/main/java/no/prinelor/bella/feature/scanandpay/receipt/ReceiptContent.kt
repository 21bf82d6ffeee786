/*
 * Shows a receipt once the view model reports it is ready, and a centred spinner until then. When
 * ready, it remembers a ReceiptView in a mutable state and publishes that state through
 * captureView so other callbacks can reach it. It also embeds a second ReceiptView built by
 * ReceiptViewFactory, which later swaps itself into the same state.
 */
package no.prinelor.bella.feature.scanandpay.receipt

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import kotlin.jvm.internal.Ref
import no.prinelor.bella.feature.scanandpay.data.SPReceipt

@Composable
fun ReceiptContent(
    viewModel: SPReceiptDetailViewModel,
    captureView: Ref.ObjectRef<MutableState<ReceiptView>?>,
    context: Context,
    receipt: State<SPReceipt>,
    userId: State<String>
) {
    // Starts as false, so the spinner shows until the flow's first emission.
    val isReady by viewModel.isReady.collectAsState(initial = false)
    if (isReady) {
        val myReceiptView =
            remember { mutableStateOf(ReceiptView(context, receipt.value, userId.value)) }
        // Reassigned on every recomposition, but remember keeps one state object, so holders of
        // captureView keep seeing the same state.
        captureView.element = myReceiptView

        AndroidView(
            modifier = Modifier.wrapContentSize(),
            factory = ReceiptViewFactory(receipt, userId, captureView)
        )

    } else {
        Box(
            Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) { CircularProgressIndicator(Modifier.size(56.dp)) }
    }
}
