/*
 * Shows one group of offers as a two-column grid and records which discount offers the user has
 * fully seen. GroupGridScreen collects the view model's item list and renders each GroupItem by
 * its subtype. Every composed grid cell also calls GridDiscountOfferViewedUseCase with the shared
 * LazyGridState and the whole list. That function reads the grid's current layout, keeps only
 * items that lie entirely inside the viewport, and marks unviewed discount offers by id through
 * OffersService's local data source. Grid indices are mapped back to items by position, so the
 * list passed in must be the same list the grid renders.
 */
package no.prinelor.bella.feature.home.group.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import no.prinelor.bella.data.model.DiscountOffer
import no.prinelor.bella.feature.home.group.GroupViewModel
import no.prinelor.bella.feature.home.group.item.CampaignDisclaimer
import no.prinelor.bella.feature.home.group.item.CampaignOfferCardSmall
import no.prinelor.bella.feature.home.group.item.GroupItem
import no.prinelor.bella.feature.home.group.item.Header
import no.prinelor.bella.feature.home.group.item.LocalCampaignLinkCardSmall
import no.prinelor.bella.feature.home.group.item.OfferCardSmall
import no.prinelor.bella.service.OffersService
import no.prinelor.bella.ui.compose.component.RemaTopAppBarActivity
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

/**
 * Marks discount offers that are fully visible in the grid as viewed.
 */
@Composable
fun GridDiscountOfferViewedUseCase(
    state: LazyGridState, items: List<GroupItem>
) {
    // Resolved from Koin on each composition; the write below goes through its
    // offersLocalDataSource.
    val offersService = koinInject<OffersService>()
    val coroutineScope = rememberCoroutineScope()
    // The launch runs as a side effect during composition, so it fires again on every
    // recomposition of the calling cell; offers whose hasViewed is already true are skipped below.
    coroutineScope.launch {
        with(state.layoutInfo) {
            // Nothing laid out means there is nothing to mark.
            if (visibleItemsInfo.isEmpty()) return@launch
            // Copied to a mutable list so the two filters below can drop entries without touching
            // layoutInfo.
            val fullyVisibleItemsInfo = visibleItemsInfo.toMutableList()
            val viewportHeight = viewportEndOffset + viewportStartOffset

            // An item counts as clipped when its bottom passes viewportHeight, e.g. offset.y
            // 900 + height 200 = 1100 > 1000, so it is dropped.
            fullyVisibleItemsInfo.removeAll { it.offset.y + it.size.height > viewportHeight }

            // Only the items of the first and last rows can be cut off. An item that starts above
            // the viewport top is cut off at the top.
            fullyVisibleItemsInfo.removeAll { it.offset.y < viewportStartOffset }

            // itemInfo.index is a position in the grid's item list, which matches items because
            // the same list feeds both; getOrNull skips an index outside the list.
            fullyVisibleItemsInfo.forEach { itemInfo ->
                val groupItem = items.getOrNull(itemInfo.index)
                // Only discount offers are tracked; headers, campaign items and other subtypes are
                // ignored.
                if (groupItem is GroupItem.DiscountOffer) {
                    val offer = groupItem.offer
                    if (offer.hasViewed.not()) {
                        offersService.offersLocalDataSource.setHasViewed(groupItem.id)
                    }
                }
            }
        }
    }
}

/**
 * The view model comes from Koin with the header as its parameter, and it supplies both the title
 * and the item list shown here.
 */
@Composable
fun GroupGridScreen(
    header: DiscountOffer.Header,
    onItemClick: (GroupItem) -> Unit,
    viewModel: GroupViewModel = koinViewModel { parametersOf(header) }
) {
    Scaffold(
        topBar = {
            RemaTopAppBarActivity(title = viewModel.title)
        }
    ) { padding ->
        val items by viewModel.items.collectAsState()

        // Created once here and shared between the grid and the viewed-tracking call, so both read
        // the same scroll and layout state.
        val gridState = rememberLazyGridState()

        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.padding(padding),
            state = gridState,
            contentPadding = PaddingValues(horizontal = 24.dp, vertical = 18.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // Keying by id keeps scroll position and item state with an item when the list
            // changes; gridSpan sets how many of the two columns a cell takes, e.g. 2 for a
            // full-width row.
            items(
                items = items,
                key = { it.id },
                span = { GridItemSpan(it.gridSpan) },
            ) { item ->
                GridDiscountOfferViewedUseCase(gridState, items)
                // The 3 dp vertical padding on every cell adds up to 6 dp between rows, matching
                // the 6 dp horizontal spacing.
                Box(Modifier.padding(vertical = 3.dp), contentAlignment = Alignment.TopStart) {
                    // A DiscountOffer click reports to the view model first and then to the
                    // caller; other clickable items go only to the caller, and any other subtype
                    // becomes a 9 dp spacer.
                    when (item) {
                        is GroupItem.Header -> Header(header = item.header)
                        is GroupItem.DiscountOffer -> OfferCardSmall(
                            offer = item.offer,
                            onClick = {
                                viewModel.onOfferClick(item.offer)
                                onItemClick(item)
                            }
                        )

                        is GroupItem.CampaignOffer -> CampaignOfferCardSmall(
                            offer = item.offer,
                            onClick = { onItemClick(item) })

                        is GroupItem.LocalCampaignUrl -> LocalCampaignLinkCardSmall { onItemClick(item) }
                        is GroupItem.CampaignDisclaimer -> CampaignDisclaimer(item.text)
                        else -> Spacer(modifier = Modifier.height(9.dp))
                    }
                }
            }
        }
    }
}
