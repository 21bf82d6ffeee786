/*
 * Holds one composable lambda, built once and kept in a static field, that draws the filled share
 * icon with an empty content description, tinted with the theme's navTopTextOnBackground colour.
 */
package no.prinelor.bella.feature.scanandpay.receipt

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.runtime.Composable
import no.prinelor.bella.ui.compose.theme.LocalColors

internal object ComposableSingletonsSPReceiptDetailActivityKt {
    @JvmField
    val lambda1: @Composable () -> Unit = {
        Icon(
            Icons.Filled.Share,
            "",
            tint = LocalColors.current.navTopTextOnBackground
        )
    }
}
