/*
 * Holds two prebuilt composable lambdas as object properties. One centres a label in a full-width
 * box and pins an arrow icon to its end, and the other renders the bottom-sheet content with empty
 * callbacks for previewing.
 */
package no.prinelor.bella.feature.payment.method.card.add.debit

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import no.rema.bella.R

@Suppress("MatchingDeclarationName")
object ComposableSingletonsEnsureBankAxeptBottomSheetKt {
    val openVippsButtonContent: @Composable RowScope.() -> Unit = {
        Box(modifier = Modifier.fillMaxWidth()) {
            Text(
                stringResource(R.string.add_debit_card_dialog_open_vipps_button),
                modifier = Modifier.align(Alignment.Center)
            )
            // Both children are aligned inside the same Box, so the label stays centred across the
            // full width whatever the arrow's size. The icon passes null as its content
            // description, so accessibility services skip it.
            Image(
                painterResource(R.drawable.ic_white_arrow),
                null,
                modifier = Modifier.align(Alignment.CenterEnd)
            )
        }
    }

    /**
     * Both callbacks are empty, so neither button does anything here.
     */
    val previewContent: @Composable () -> Unit = {
        EnsureBankAxeptBottomSheetContent({ }, { })
    }
}
