/*
 * Fills a bottom sheet with a centred title, an explanatory text and an OK button. The hosting and
 * dialog behaviour come from ComposeBottomSheetDialogFragment.
 */
package no.prinelor.bella.feature.scanandpay.bottomSheets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import no.rema.bella.R
import no.prinelor.bella.ui.compose.bridging.ComposeBottomSheetDialogFragment
import no.prinelor.bella.ui.compose.component.RemaButton
import no.prinelor.bella.ui.compose.theme.LocalTypography

/**
 * Tells that the shop can't start a Scan & Pay trip right now (the trip server answered 503).
 */
class SPShopNotAvailableBottomSheet : ComposeBottomSheetDialogFragment() {

    @Composable
    override fun setContent() {
        // The children are centred horizontally and stacked 16 dp apart, inside 24 dp side padding
        // and 48 dp top and bottom padding.
        Column(
            modifier = Modifier.padding(start = 24.dp, top = 48.dp, end = 24.dp, bottom = 48.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The title takes the theme's h4 style from LocalTypography, while the body text below
            // keeps the default style.
            Text(
                text = stringResource(R.string.sp_shop_not_available_title),
                style = LocalTypography.current.material.h4,
                textAlign = TextAlign.Center,
            )
            Text(
                text = stringResource(R.string.sp_shop_not_available_text),
                textAlign = TextAlign.Center,
            )
            // OK only dismisses the sheet, and nothing is reported back to the caller.
            RemaButton(stringResource(R.string.ok), ::dismiss)
        }
    }

    companion object
}
