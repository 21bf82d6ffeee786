package no.prinelor.bella.feature.scanandpay.bottomSheets.gtininput

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import no.prinelor.bella.ui.compose.component.RecordingAnimation

/**
 * Shows that the microphone listens; the microphone button beside the field stops it.
 */
@Composable
fun StartStopListeningButton() {
    Row(modifier = Modifier.padding(bottom = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        RecordingAnimation()
    }
}
