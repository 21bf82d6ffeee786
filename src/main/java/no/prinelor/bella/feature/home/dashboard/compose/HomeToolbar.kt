/*
 * Renders the home screen's top app bar and the banner strip beneath it. The favourite-store flow
 * and two filtered views of the holiday data flow are collected as Compose state, so each emission
 * recomposes the bar. The left holiday state chooses the navigation-icon decoration. The right
 * holiday state chooses the image drawn before the favourite-store chip, and that chip opens the
 * store screen for its store.
 */
package no.prinelor.bella.feature.home.dashboard.compose

import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import no.rema.bella.R
import no.prinelor.bella.feature.banner.Banners
import no.prinelor.bella.feature.holiday.HolidayLevel
import no.prinelor.bella.feature.holiday.HolidayType
import no.prinelor.bella.feature.holiday.HolidayUseCase
import no.prinelor.bella.feature.main.MainPage
import no.prinelor.bella.feature.store.StoreDetailsChip
import no.prinelor.bella.feature.store.StoreEntryPointActivity
import no.prinelor.bella.service.StoreService
import no.prinelor.bella.tools.extensions.requireActivity
import no.prinelor.bella.ui.compose.component.RemaTopAppBar
import org.koin.compose.koinInject

@Composable
fun HomeToolbar() {
    val context = LocalContext.current
    val storeService = koinInject<StoreService>()
    // Starts as null, so the store chip stays hidden until the flow emits a store.
    val favoriteStore by storeService.getFavStoreFlow().collectAsState(initial = null)
    val holidayUseCase = koinInject<HolidayUseCase>()
    // Both holiday states start as false until the holiday data flow emits a type or null
    val toolbarLeftHolidayType by holidayUseCase.getHolidayDataFlow { holidayType, holidayLevel ->
        val displayHoliday = when (holidayType) {
            // Easter shows the left bunny from MEDIUM upward, one level earlier than the
            // right-side chicken, while Christmas needs HIGH on both sides.
            HolidayType.EASTER -> holidayLevel >= HolidayLevel.MEDIUM
            HolidayType.XMAS -> holidayLevel >= HolidayLevel.HIGH
            else -> false
        }
        // Returns the type only when its level meets the threshold, otherwise null, so any other
        // type or a lower level leaves the left side empty.
        holidayType.takeIf { displayHoliday }
    }.collectAsState(initial = false)
    val toolbarRightHolidayType by holidayUseCase.getHolidayDataFlow { holidayType, holidayLevel ->
        val displayHoliday = when (holidayType) {
            HolidayType.EASTER -> holidayLevel >= HolidayLevel.HIGH
            HolidayType.XMAS -> holidayLevel >= HolidayLevel.HIGH
            else -> false
        }
        holidayType.takeIf { displayHoliday }
    }.collectAsState(initial = false)
    Column {
        RemaTopAppBar(
            title = stringResource(R.string.title_home),
            navigationIcon = toolbarLeftHolidayType?.let {
                @Composable {
                    when (it) {
                        HolidayType.XMAS -> XmasLeftDecoration()
                        HolidayType.EASTER -> EasterLeftDecoration()
                        else -> {}
                    }
                }
            },
            actions = {
                val favStore = favoriteStore
                val isFavStoreVisible = favStore != null
                when (toolbarRightHolidayType) {
                    HolidayType.XMAS -> XmasRightDecoration(isFavStoreVisible)
                    HolidayType.EASTER -> EasterRightDecoration(isFavStoreVisible)
                    else -> {}
                }
                if (favStore != null) {
                    // favStore is a local copy of the delegated state so the null check can
                    // smart-cast it; the chip and its 12 dp end padding appear only when a
                    // favourite store exists.
                    StoreDetailsChip(
                        Modifier.padding(end = 12.dp),
                        favStore
                    ) {
                        // Starts the store screen from the activity found through the
                        // composition's context, passing the favourite store's id as the only
                        // extra.
                        context.requireActivity().startActivity(
                            Intent(context, StoreEntryPointActivity::class.java).apply {
                                putExtra("FAV_STORE_ID_KEY", favStore.id)
                            }
                        )
                    }
                }
            }
        )

        Banners(
            mainPage = MainPage.Type.HOME
        )
    }
}

@Composable
private fun EasterLeftDecoration() {
    // The 28 dp top padding moves the 28 dp bunny down inside the navigation slot.
    Image(
        painterResource(R.drawable.ic_easter_bunny),
        contentDescription = null,
        modifier = Modifier
            .padding(start = 24.dp, top = 28.dp)
            .size(28.dp)
    )
}

@Composable
private fun EasterRightDecoration(isFavStoreVisible: Boolean) {
    // End padding is 24 dp when the store chip follows the image and 80 dp when there is no chip.
    Image(
        painterResource(R.drawable.ic_easter_chicken),
        contentDescription = null,
        modifier = Modifier
            .padding(end = if (isFavStoreVisible) 24.dp else 80.dp)
            .size(32.dp)
    )
}

@Composable
private fun XmasLeftDecoration() {
    // No size is set here, unlike the other decorations, so the sock is drawn at its drawable's
    // intrinsic size.
    Image(
        painterResource(R.drawable.ill_sock),
        contentDescription = null,
        modifier = Modifier
            .padding(start = 24.dp)
    )
}

@Composable
private fun XmasRightDecoration(isFavStoreVisible: Boolean) {
    Image(
        painterResource(R.drawable.ill_santa),
        contentDescription = null,
        modifier = Modifier
            .padding(end = if (isFavStoreVisible) 24.dp else 80.dp)
            .size(48.dp)
    )
}
