/*
 * Shows a group's items in a scrolling list under a top bar, drawing each GroupItem kind with its
 * own card. Clicking an offer first notifies the view model and then the caller, while other
 * clickable items only notify the caller. Each time a list item composes, ListOfferViewedUseCase
 * checks which list rows are fully on screen and reports any unviewed discount offer among them to
 * OffersService.
 */
package no.prinelor.bella.feature.home.group.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf
import kotlinx.coroutines.launch
import no.prinelor.bella.data.model.DiscountOffer
import no.prinelor.bella.feature.home.group.GroupViewModel
import no.prinelor.bella.feature.home.group.item.BabyPackageExplanationCardLarge
import no.prinelor.bella.feature.home.group.item.BabyPackageRemoveLarge
import no.prinelor.bella.feature.home.group.item.GroupItem
import no.prinelor.bella.feature.home.group.item.Header
import no.prinelor.bella.feature.home.group.item.OfferCardLarge
import no.prinelor.bella.service.OffersService
import no.prinelor.bella.ui.compose.component.RemaTopAppBarActivity

/**
 * The view model is resolved with the header as its parameter, so the title and the items flow
 * come from that header.
 */
@Composable
fun GroupListScreen(
    header: DiscountOffer.Header,
    onItemClick: (GroupItem) -> Unit,
    model: GroupViewModel = koinViewModel { parametersOf(header) }
) {
    Scaffold(
        topBar = {
            RemaTopAppBarActivity(
                title = model.title
            )
        },
        content = { contentPadding ->
            val items by model.items.collectAsState()
            val listState = rememberLazyListState()

            LazyColumn(
                modifier = Modifier.padding(contentPadding),
                state = listState,
                contentPadding = PaddingValues(24.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // Keying by id keeps each row's state tied to its item when the list changes; the
                // viewed check runs inside every row's composition, not once for the list.
                items(items, key = { item -> item.id }) { item ->
                    ListOfferViewedUseCase(state = listState, items = items)

                    when (item) {
                        is GroupItem.Header -> Header(header = item.header)
                        is GroupItem.DiscountOffer -> OfferCardLarge(offer = item.offer) {
                            // The view model is told about the offer before the caller's callback
                            // runs.
                            model.onOfferClick(item.offer)
                            onItemClick(item)
                        }
                        is GroupItem.BabyPackageExplanation -> BabyPackageExplanationCardLarge {
                            onItemClick(item)
                        }
                        is GroupItem.BabyPackageRemove -> BabyPackageRemoveLarge {
                            onItemClick(item)
                        }
                        else -> Spacer(modifier = Modifier)
                    }
                }
            }
        }
    )
}

@Composable
fun ListOfferViewedUseCase(
    state: LazyListState,
    items: List<GroupItem>
) {
    val offersService = koinInject<OffersService>()
    val coroutineScope = rememberCoroutineScope()
    // A new coroutine is launched on every composition of this call, and it reads the layout info
    // as it stands at that moment.
    coroutineScope.launch {
        val layoutInfo = state.layoutInfo
        if (layoutInfo.visibleItemsInfo.isEmpty()) return@launch
        val visibleItemsInfo = layoutInfo.visibleItemsInfo.toMutableList()

        // With start 0 and end 800 this gives 800.
        val viewportHeight =
            layoutInfo.viewportEndOffset + layoutInfo.viewportStartOffset

        // Drop items that are only partly visible at either edge
        val lastItem = visibleItemsInfo.lastOrNull()

        // Only the last visible entry is tested. For example, an item at offset 750 with size 100
        // ends at 850, which is past 800, so it is dropped.
        if (lastItem != null && ((lastItem.offset + lastItem.size) > viewportHeight)) {
            visibleItemsInfo.removeLast()
        }

        val firstItem = visibleItemsInfo.firstOrNull()
        // Only the first entry is tested. An offset of -20 against a start of 0 means the item is
        // partly scrolled off the top.
        if (firstItem != null && firstItem.offset < layoutInfo.viewportStartOffset) {
            visibleItemsInfo.removeFirst()
        }

        visibleItemsInfo
            .forEach {
                // The layout index is looked up in the same list that built the rows, and
                // getOrNull skips indices beyond it.
                val groupItem = items.getOrNull(it.index)
                if (groupItem is GroupItem.DiscountOffer) {
                    groupItem.offer?.let {
                        // Offers already marked as viewed are not reported again.
                        if (!it.hasViewed) {
                            offersService.setHasViewed(it.id)
                        }
                    }
                }
            }
    }
}
