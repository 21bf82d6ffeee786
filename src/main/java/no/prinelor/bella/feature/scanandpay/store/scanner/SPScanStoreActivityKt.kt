/*
 * Draws the store-scanning screen: a full-screen BarcodeScanner with a square, white-bordered
 * frame and a cancel button laid over it. Each Barcode the scanner reports is handed unchanged to
 * onScanned, so the caller decides what to do with it. While the view model's isBusy state is
 * true, a spinner fades in at the centre of the frame. Pressing cancel closes the hosting
 * activity.
 */
package no.prinelor.bella.feature.scanandpay.store.scanner

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import no.rema.bella.R
import no.prinelor.bella.feature.scanandpay.barcodeScanner.Barcode
import no.prinelor.bella.feature.scanandpay.barcodeScanner.BarcodeScanner
import no.prinelor.bella.tools.extensions.activity
import no.prinelor.bella.ui.compose.component.RemaRoundedButton

@Composable
fun ScanStoreContent(
    model: SPScanStoreViewModel,
    onScanned: (Barcode) -> Unit
) {
    val windowInfo = LocalConfiguration.current
    val context = LocalContext.current
    // Square scan frame sized to the screen width
    val screenWidth = remember { mutableStateOf(windowInfo.screenWidthDp.dp) }
    // The top bar slot is empty, and the padding the Scaffold supplies is still applied to the
    // content box.
    Scaffold(
        topBar = {
        }
    ) { contentPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(contentPadding)
        ) {

            // The scanner is the Box's first child, so the Column that follows is drawn over it.
            BarcodeScanner(modifier = Modifier.fillMaxSize(), onScanned = onScanned)
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp)
            ) {

                // This spacer and the one below split the free height 0.4 to 0.6, which places the
                // frame above the vertical centre.
                Spacer(modifier = Modifier.weight(.4f))
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .width(screenWidth.value)
                        .aspectRatio(1f)
                        .border(
                            width = 3.dp,
                            color = Color.White,
                            shape = RoundedCornerShape(24.dp)
                        )
                ) {
                    // isBusy is collected as Compose state, so each new value recomposes this
                    // block and fades the spinner in or out.
                    androidx.compose.animation.AnimatedVisibility(
                        visible = model.isBusy.collectAsState().value,
                        modifier = Modifier.align(Alignment.Center),
                        enter = fadeIn(),
                        exit = fadeOut(),
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier
                                .align(Alignment.Center)
                                .size(84.dp),
                            color = Color.Black
                        )
                    }
                }
                Spacer(modifier = Modifier.weight(.6f))

                // The activity is found through the composition's context; if none resolves, the
                // safe call makes the tap do nothing.
                RemaRoundedButton(
                    text = stringResource(R.string.cancel),
                    onClick = {
                        context.activity?.finish()
                    },
                )

                // Fixed gap that keeps the button 16dp above the bottom padding.
                Spacer(
                    modifier = Modifier.height(16.dp)
                )
            }
        }
    }
}
