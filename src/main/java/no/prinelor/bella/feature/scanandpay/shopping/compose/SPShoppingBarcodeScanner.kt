/*
 * Shows a camera barcode scanner that switches between a tall and a short height when tapped, with
 * a spinner over it while busy and a thin aim line otherwise. The stateful overload owns the
 * expanded flag and animates the height between 256 and 124 dp. It reports each animated height to
 * the caller and hands a height modifier to the stateless overload. That overload stacks the
 * scanner and the overlay in one centred box.
 */
package no.prinelor.bella.feature.scanandpay.shopping.compose

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import no.prinelor.bella.feature.scanandpay.barcodeScanner.Barcode
import no.prinelor.bella.feature.scanandpay.barcodeScanner.BarcodeScanner
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.tools.clickableWithoutRipple

@Composable
fun SPShoppingBarcodeScanner(
    isScannerBusy: State<Boolean>,
    onScanned: (Barcode) -> Unit,
    onScannerHeightUpdated: (Dp) -> Unit,
) {
    // Starts expanded; the flag is kept only in this composition, so it resets to expanded when
    // the composable leaves and re-enters.
    val isScannerExpandedState = remember { mutableStateOf(true) }
    val animatedScannerHeightDp by animateDpAsState(
        targetValue = if (isScannerExpandedState.value) 256.dp else 124.dp,
        label = "animatedScannerHeightDp"
    )
    // Keyed on the animated value, so the effect relaunches each time the value changes during the
    // animation. The caller therefore receives intermediate heights between 256 and 124 dp, not
    // just the final one.
    LaunchedEffect(animatedScannerHeightDp) {
        onScannerHeightUpdated(animatedScannerHeightDp)
    }
    val scannerModifier = Modifier.height(animatedScannerHeightDp)
    // Tapping anywhere on the scanner flips the flag, which retargets the height animation.
    SPShoppingBarcodeScanner(
        modifier = scannerModifier.clickableWithoutRipple { isScannerExpandedState.value = !isScannerExpandedState.value },
        isScannerBusy = isScannerBusy,
        onScanned = onScanned
    )
}

@Composable
fun ScannerProgressIndicator() {
    Box(
        modifier = Modifier
            .padding(bottom = 16.dp)
            .size(56.dp)
            .clip(CircleShape)
            .background(LocalColors.current.backgroundSurface),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(modifier = Modifier.size(40.dp))
    }
}

@Composable
fun ScannerSigh(
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .padding(bottom = 16.dp)
            .height(2.dp)
            .width(124.dp)
            .clip(RoundedCornerShape(1.dp))
            .background(LocalColors.current.primary)
    )
}

@Composable
fun SPShoppingBarcodeScanner(
    modifier: Modifier = Modifier,
    isScannerBusy: State<Boolean>,
    onScanned: (Barcode) -> Unit
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // Composed first and in both branches, so the overlay is drawn on top and the camera view
        // stays in place when busy changes.
        BarcodeScanner(modifier = Modifier.fillMaxSize(), onScanned = onScanned)
        // Reading the State here recomposes this box whenever busy flips, swapping spinner and
        // line.
        if (isScannerBusy.value) {
            ScannerProgressIndicator()
        } else {
            ScannerSigh()
        }
    }
}
