package no.prinelor.bella.feature.scanandpay.bottomSheets.productdetails

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import no.prinelor.bella.feature.scanandpay.shopping.compose.SPCartBusyIndicator

/**
 * Typically used with [androidx.compose.animation.AnimatedVisibility].
 */
val SPShoppingCartBusyIndicator: @Composable AnimatedVisibilityScope.() -> Unit = {
    SPCartBusyIndicator()
}
