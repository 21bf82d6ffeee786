/*
 * Keeps a single composable lambda that draws SPControlFailedScreen with no arguments. It is
 * created once as a property of a nested object, so every use shares the same ComposableLambda
 * instead of building a new one.
 */
package no.prinelor.bella.feature.scanandpay.control

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

object ComposableSingletons {

    object SPControlFailedActivityKt {
        val lambda_1: ComposableLambda = composableLambdaInstance(
            -1150530190,
            false,
            @Composable {
                SPControlFailedScreen()
            })

        init {
            composableLambdaInstance(
                12308930,
                false,
                @Composable {
                    SPControlFailedScreen()
                })
        }
    }
}
