/*
 * Places an icon button in a row whose click runs ShareReceiptAction, which reads the receipt view
 * from captureView at click time rather than when the button is composed.
 */
package no.prinelor.bella.feature.scanandpay.receipt

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

@Composable
fun RowScope.ReceiptShareButton(
    captureView: Ref.ObjectRef<MutableState<ReceiptView>?>,
    context: Context
) {
    IconButton(
        onClick = ShareReceiptAction(captureView, context),
        content = ComposableSingletonsSPReceiptDetailActivityKt.lambda1
    )
}
