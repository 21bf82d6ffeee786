/*
 * Renders the picker screen in its loading state for the design-time preview, with one header and
 * five identical sample stores. The event handler ignores everything.
 */
package no.prinelor.bella.feature.store.screens.picker

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import no.rema.bella.R
import no.prinelor.bella.data.model.Store

@Composable
@Preview
fun StorePickerPreview() {
    StorePickerScreen(
        StorePickerState(
            isLoading = true,
            items = buildList {
                val stores = List(5) {
                    Store(
                        "1",
                        "1111",
                        "ACME STORE NORTH",
                        openingHoursToday = "07:00:00-23:00:00"
                    )
                }
                // The header is formatted from the sample count, 5, and a fixed name. It reads
                // LocalContext during composition, which is allowed because buildList runs inline
                // here.
                val headerText = LocalContext.current.getString(R.string.store_picker_header_result_template, stores.size, "ACME")
                add(StorePickerState.Item.Header(headerText))
                addAll(stores.map { StorePickerState.Item.Store(it) })
            }
        ),
        onViewEvent = {}
    )
}
