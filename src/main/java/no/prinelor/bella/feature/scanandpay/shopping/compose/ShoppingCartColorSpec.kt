/*
 * Gives the shopping cart's Compose colour transitions one shared timing: each change waits, then
 * fades.
 */
package no.prinelor.bella.feature.scanandpay.shopping.compose

import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object ShoppingCartColorSpec {
    private const val DELAY_MILLIS = 2000

    @Composable
    fun Transition.Segment<*>.colorSpec(): TweenSpec<Color> {
        // The segment receiver is not read, so every state change gets the same spec: a 2000 ms
        // delay plus a 500 ms fade, ending 2500 ms after the change.
        return tween(durationMillis = 500, delayMillis = DELAY_MILLIS)
    }
}
