/*
 * Renders a store picker: a search field in a top bar above a scrolling list of section headers
 * and store rows. The view-model overload collects the view state and hands it, with the view
 * model's event handler, to a stateless overload. That overload draws everything from a
 * StorePickerState and reports user actions only as StorePickerViewEvent values: searches from the
 * field and favourite choices from taps on store rows.
 */
package no.prinelor.bella.feature.store.screens.picker

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import no.prinelor.bella.ui.compose.component.HorizontalDivider
import no.prinelor.bella.ui.compose.component.RemaEditTextSearch
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalShapes
import no.prinelor.bella.ui.compose.theme.LocalTypography

@Composable
fun StorePickerScreen(viewModel: StorePickerViewModel) {
    // Collecting viewState as Compose state means each new value recomposes this function, which
    // passes the new value to the stateless overload below.
    val state = viewModel.viewState.collectAsState()

    StorePickerScreen(
        pickerState = state.value,
        onViewEvent = viewModel::onViewEvent
    )
}

/**
 * Holds no state of its own beyond scroll position, so it can be driven by any StorePickerState
 * and event callback.
 */
@Composable
fun StorePickerScreen(pickerState: StorePickerState, onViewEvent: (StorePickerViewEvent) -> Unit) {

    // The same list state feeds both the LazyColumn and the top bar's elevation. The pixel offset
    // is turned straight into dp, so an offset of 3 on the first item gives 3.dp of elevation.
    // Once a later item is first visible, the full app bar elevation applies.
    val scrollState = rememberLazyListState()

    Scaffold(
        topBar = {
            // The top bar rises with the scroll offset of the first item, up to the default app bar elevation
            val topAppBarElevation = AppBarDefaults.TopAppBarElevation
            val elevation =
                if (scrollState.firstVisibleItemIndex == 0) scrollState.firstVisibleItemScrollOffset
                    .toFloat()
                    .dp
                    .coerceAtMost(topAppBarElevation)
                else topAppBarElevation
            Surface(
                modifier = Modifier.padding(
                    0.dp
                ), elevation = elevation
            ) {
                Box(
                    Modifier
                        .background(LocalColors.current.material.surface, RectangleShape)
                        .padding(16.dp)
                ) {
                    // The field always receives an empty current draft. Each value from its
                    // trailing lambda is forwarded as a search event.
                    RemaEditTextSearch(
                        currentDraft = "",
                        hint = stringResource(no.rema.bella.R.string.store_search_store_input_hint)
                    ) {
                        onViewEvent(StorePickerViewEvent.SearchForStores(it))
                    }
                    // The Box stacks its children, so the indicator sits over the right end of the
                    // search field. It fades in and out as isLoading changes.
                    AnimatedVisibility(
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .padding(end = 16.dp),
                        visible = pickerState.isLoading,
                        enter = fadeIn(),
                        exit = fadeOut()
                    ) {
                        StorePickerLoadingIndicator()
                    }
                }
            }
        },
        content = {
            LazyColumn(
                state = scrollState,
                modifier = Modifier.padding(it)
            ) {
                val items = pickerState.items
                // The index is needed only to find the final entry. With 4 items, only the one at
                // index 3 gets isLast, and only if it is a Store row.
                itemsIndexed(items) { index, item ->
                    when (item) {
                        is StorePickerState.Item.Header -> StorePickerHeaderItem(item = item)
                        is StorePickerState.Item.Store -> StorePickerStoreItem(
                            item = item,
                            isLast = index == items.size - 1,
                            onViewEvent = onViewEvent
                        )
                    }
                }
                // The spacer is added after the state's items, so it never counts toward the size
                // used in the isLast test.
                item { StorePickerSpacer() }
            }
        },
    )
}

@Composable
fun StorePickerStoreItem(
    item: StorePickerState.Item.Store,
    isLast: Boolean,
    onViewEvent: (StorePickerViewEvent) -> Unit
) {
    // The last row uses the topSheet shape and 16.dp of bottom padding and has no divider. Every
    // other row is a rectangle with a divider drawn along its bottom edge.
    Box(
        modifier = Modifier
            .background(
                LocalColors.current.material.surface,
                if (isLast) LocalShapes.current.topSheet else RectangleShape
            )
            .clickable {
                // A tap anywhere on the row sends the row's store as a favourite event. The screen
                // does not change its own selection.
                onViewEvent(StorePickerViewEvent.SetStoreFavourite(item.store))
            }
            .padding(start = 20.dp, end = 20.dp, bottom = if (isLast) 16.dp else 0.dp)
    ) {
        Row(
            Modifier
                .padding(vertical = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = no.rema.bella.R.drawable.rema_logo_circle),
                contentDescription = stringResource(no.rema.bella.R.string.ill_rema_logo_content_descr)
            )
            // Weight 1f lets the text column take the width left after the logo.
            Column(
                Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                val store = item.store
                Text(text = store.name, style = LocalTypography.current.bodyShortText)
                val formattedOpeningHoursForToday = store.formattedOpeningHoursForToday
                // The second line appears only when the store provides today's hours. When it is
                // null, the row shows just the name.
                if (formattedOpeningHoursForToday != null) {
                    Text(
                        text = formattedOpeningHoursForToday,
                        style = LocalTypography.current.bodyShortText.copy(
                            LocalColors.current.text.successDefault,
                            fontSize = 14.sp
                        )
                    )
                }
            }
        }
        if (!isLast) {
            HorizontalDivider(modifier = Modifier.align(Alignment.BottomCenter))
        }
    }
}

@Composable
fun StorePickerHeaderItem(
    item: StorePickerState.Item.Header
) {
    // Headers span the full width with the surface background, so they line up with the store
    // rows. They have top padding but none below.
    Text(
        text = item.text,
        modifier = Modifier
            .fillMaxWidth()
            .background(LocalColors.current.material.surface, RectangleShape)
            .padding(start = 24.dp, end = 24.dp, top = 8.dp),
        style = LocalTypography.current.bodyShortText
            .copy(
                LocalColors.current.text.subtle,
                fontSize = 14.sp
            )
    )
}
