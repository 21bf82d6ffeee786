/*
 * Exposes a single composable lambda, created once and published as a JVM static field, that draws
 * the home toolbar so every use shares one instance.
 */
package no.prinelor.bella.feature.home.dashboard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import no.prinelor.bella.feature.home.dashboard.compose.HomeToolbar

object ComposableSingletonsDashboardFragmentKt {
    // Shared, untracked composable lambda that renders the home toolbar
    @JvmField
    val lambda_1: ComposableLambda = composableLambdaInstance(1197484446, false, @Composable {
        HomeToolbar()
    })
}
