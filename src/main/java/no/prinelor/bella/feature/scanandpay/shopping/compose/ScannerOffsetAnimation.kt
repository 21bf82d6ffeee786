package no.prinelor.bella.feature.scanandpay.shopping.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.TweenSpec
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp

// Moves up by half the scanner height, then down by half the scanner height.
suspend fun Animatable<Float, AnimationVector1D>.animateScannerOffset(
    scannerHeight: State<Dp>,
    animationSpec: TweenSpec<Float>
) {

    // Uses the raw dp number, not pixels: a 200.dp scanner goes to -100f, then 100f once this call
    // completes.
    this.animateTo(-scannerHeight.value.value * 0.5f, animationSpec)
    this.animateTo(scannerHeight.value.value * 0.5f, animationSpec)
}
