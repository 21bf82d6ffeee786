/*
 * Captures a message and a visibility flag, and renders AnimatedPaymentErrorBanner with exactly
 * those values each time it is invoked.
 */
package no.prinelor.bella.feature.scanandpay.payment

import androidx.compose.runtime.Composable

@Suppress("AnimatedContentLabel", "ktlint:standard:backing-property-naming","FunctionName")
// Recomposes the error banner with the captured arguments.
class AnimatedPaymentErrorBannerUpdate(val msg: String, val visible: Boolean): @Composable ()->Unit {
    @Composable
    override fun invoke() {
        AnimatedPaymentErrorBanner(msg, visible)
    }
}
