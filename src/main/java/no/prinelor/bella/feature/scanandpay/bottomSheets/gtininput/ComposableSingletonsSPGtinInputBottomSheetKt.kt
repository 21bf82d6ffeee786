/*
 * Keeps two composable lambdas as properties of one object, so the same instances are reused
 * rather than rebuilt: a recording speech bubble and the GTIN input hint text.
 */
package no.prinelor.bella.feature.scanandpay.bottomSheets.gtininput

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import no.rema.bella.R
import no.prinelor.bella.ui.compose.component.RecordingSpeechBubble

// Shared content lambdas of the GTIN input bottom sheet
internal object ComposableSingletonsSPGtinInputBottomSheetKt {
    /**
     * Has AnimatedVisibilityScope as its receiver, so it can serve as the content of an
     * AnimatedVisibility block.
     */
    val recordingBubble: @Composable AnimatedVisibilityScope.() -> Unit = {
        RecordingSpeechBubble()
    }

    val inputHint: @Composable () -> Unit = {
        Text(stringResource(R.string.sp_gtin_input_hint))
    }
}
