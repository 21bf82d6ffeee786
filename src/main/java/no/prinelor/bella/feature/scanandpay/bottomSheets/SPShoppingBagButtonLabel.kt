/*
 * Shows the shopping bag button label text. The RowScope receiver limits calls to row content,
 * such as a button's content slot.
 */
package no.prinelor.bella.feature.scanandpay.bottomSheets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import no.rema.bella.R

@Composable
fun RowScope.SPShoppingBagButtonLabel() {
    Text(text = stringResource(id = R.string.sp_shopping_bag_button))
}
