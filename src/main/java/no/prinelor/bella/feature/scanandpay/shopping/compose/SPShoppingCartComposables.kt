/*
 * Shared lambdas for the shopping cart list: spacers that run as lazy-list items, and a preview
 * that renders the empty-cart state.
 */
package no.prinelor.bella.feature.scanandpay.shopping.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A 1 dp gap placed between neighbouring cart rows.
 */
private val ThinSpacer: @Composable LazyItemScope.() -> Unit = {
  Spacer(Modifier.height(1.dp))
}

private val LastSpacer: @Composable LazyItemScope.() -> Unit = {
  Spacer(Modifier.height(24.dp))
}

internal val Preview_SPShoppingCart: @Composable () -> Unit = {
  SPShoppingCartEmpty()
}
