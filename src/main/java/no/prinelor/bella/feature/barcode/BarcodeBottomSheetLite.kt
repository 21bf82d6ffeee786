/*
 * Shows the barcode in a smaller bottom sheet fragment with a title, the barcode card, a hint and
 * a close button, and no preference handling. The barcode comes from barcodeUseCase.barcodeFlow,
 * injected through Koin, and is null until the flow emits.
 */
package no.prinelor.bella.feature.barcode

import androidx.compose.runtime.Composable
import no.prinelor.bella.ui.compose.bridging.ComposeBottomSheetDialogFragment
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.rema.bella.R
import no.prinelor.bella.ui.compose.component.RemaButton
import no.prinelor.bella.ui.compose.theme.LocalShapes
import no.prinelor.bella.ui.compose.theme.LocalTypography
import org.koin.compose.koinInject

class BarcodeBottomSheetLite : ComposeBottomSheetDialogFragment() {

    @Composable
    override fun setContent() {
        // Passes the fragment's dismiss, so the sheet's close button closes the dialog fragment.
        BarcodeBottomSheetLite(
            dismiss = ::dismiss
        )
    }

    companion object
}

/**
 * Defaults let previews or callers omit dismiss, where it is a no-op, and take barcodeUseCase from
 * Koin.
 */
@Composable
private fun BarcodeBottomSheetLite(
    dismiss: () -> Unit = {},
    barcodeUseCase: BarcodeUseCase = koinInject()
) {
    Surface(shape = LocalShapes.current.bottomSheet) {
        Column(
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(id = R.string.your_barcode),
                style = LocalTypography.current.material.h4,
                modifier = Modifier
                    .padding(24.dp)
                    .align(Alignment.CenterHorizontally),
            )
            // collectAsState starts from null, which the card receives until the first emission.
            val barcode = barcodeUseCase.barcodeFlow.collectAsState(initial = null).value
            // Screen width minus 24dp on each side
            val screenWidth = LocalConfiguration.current.screenWidthDp.toFloat() - 48
            // For example, a 360dp screen gives a 312dp-wide barcode that is 78dp high, the same
            // sizing as the full sheet.
            BarcodeCard(
                barcode,
                barcodeWidth = screenWidth.dp,
                barcodeHeight = (screenWidth * 0.25f).dp,
                gtinFontSize = 20.sp,
            )
            Text(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                text = stringResource(R.string.scan_to_register_shopping_trip)
            )
            Box(Modifier.padding(24.dp)) {
                // Calls the supplied dismiss, which closes the sheet when the fragment provides
                // it.
                RemaButton(
                    text = stringResource(id = R.string.close),
                    onClick = dismiss
                )
            }
        }
    }
}
