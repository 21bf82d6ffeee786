/*
 * Draws the store-change chip's label as bold 12sp text in the theme's default action colour.
 */
package no.prinelor.bella.feature.store

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import no.rema.bella.R
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography

@Composable
fun BoxScope.StoreChipLabel() {
    // The explicit color, fontSize and fontWeight override the matching values taken from the
    // button style.
    Text(
        text = stringResource(R.string.store_change_store),
        color = LocalColors.current.text.actionDefault,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        style = LocalTypography.current.material.button,
    )
}
