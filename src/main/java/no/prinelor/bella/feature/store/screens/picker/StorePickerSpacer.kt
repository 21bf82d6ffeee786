/*
 * Adds 24dp of vertical space; the LazyItemScope receiver limits it to lazy-list item content.
 */
package no.prinelor.bella.feature.store.screens.picker

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.StorePickerSpacer() {
    Spacer(modifier = Modifier.height(24.dp))
}
