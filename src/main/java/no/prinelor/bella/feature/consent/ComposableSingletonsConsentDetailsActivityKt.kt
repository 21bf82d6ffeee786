/*
 * Holds one shared composable lambda that draws a HorizontalDivider when run inside a lazy list
 * item scope.
 */
package no.prinelor.bella.feature.consent

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import no.prinelor.bella.ui.compose.component.HorizontalDivider

internal object ComposableSingletonsConsentDetailsActivityKt {
    val lambda_1: @Composable LazyItemScope.() -> Unit =
            { HorizontalDivider() }
}
