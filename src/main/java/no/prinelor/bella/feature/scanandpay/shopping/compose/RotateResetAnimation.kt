/*
 * Adds a suspend extension that animates a float Animatable back to zero, suspending until the
 * tween finishes.
 */
package no.prinelor.bella.feature.scanandpay.shopping.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.TweenSpec

suspend fun Animatable<Float, AnimationVector1D>.animateRotateToZero(animationSpec: TweenSpec<Float>) {
    animateTo(0f, animationSpec)
}
