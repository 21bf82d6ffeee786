package no.prinelor.bella.feature.profile

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.StateFlow
import no.prinelor.bella.feature.banner.Banners
import no.prinelor.bella.feature.main.MainPage
import no.prinelor.bella.tools.Event

@OptIn(ExperimentalMaterialApi::class, ExperimentalFoundationApi::class)
@Composable
fun ProfileScreen(
    viewModel: ProfileViewModel,
    scrollToTopFlow: StateFlow<Event<Unit>>,
    onItemClick: (ProfileItem) -> Unit
) {
    val listState = rememberLazyListState()
    val scrollToTop by scrollToTopFlow.collectAsState()
    // Each new scroll-to-top event restarts the effect and scrolls the list back up
    LaunchedEffect(scrollToTop) {
        // This also runs once on first composition.
        listState.animateScrollToItem(index = 0)
    }
    val isUpdating by viewModel.isUpdating.collectAsState()
    // Refreshing follows isUpdating, so the spinner also shows for updates the view model starts
    // itself, not only after a pull.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isUpdating,
        onRefresh = { viewModel.onViewEvent(ProfileViewEvent.Update) }
    )
    val listItems by viewModel.items.collectAsState()

    Column {
        Banners(currentMainPage = MainPage.Type.PROFILE)
        // weight(1f) gives the list whatever height the banners leave.
        Box(Modifier.weight(1f).pullRefresh(pullRefreshState)) {
            LazyColumn(
                state = listState,
                contentPadding = PaddingValues(0.dp),
            ) {
                // Keys must be unique, since duplicate ids make LazyColumn throw; stable ids also
                // let animateItemPlacement animate rows when they move.
                items(listItems, key = { it.id }) { item ->
                    Box(Modifier.animateItemPlacement()) {
                        ProfileItem(item, onItemClick)
                    }
                }
            }
            // Drawn after the list so it overlays the top of the list instead of pushing it down.
            PullRefreshIndicator(
                refreshing = isUpdating,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter)
            )
        }
    }
}
