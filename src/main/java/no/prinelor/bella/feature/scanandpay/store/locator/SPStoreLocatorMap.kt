package no.prinelor.bella.feature.scanandpay.store.locator

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography

/**
 * Stand-in for the map, which can't be drawn here: a plain surface that names where the map
 * would point, the closest store once it is found, else the whole country.
 */
@Composable
fun SPStoreLocatorMap(viewModel: SPStoreLocatorViewModel, hasPermission: Boolean) {
    val closestStore = (viewModel.viewState.collectAsState().value as? StoreLocatorState.ClosestStoreDetails)
        ?.store?.takeIf { hasPermission }
    val target = NORWAY_CAMERA_POS.target
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(LocalColors.current.ill.backgroundPrimary),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = closestStore?.name ?: "%.4f, %.4f".format(target.latitude, target.longitude),
            style = LocalTypography.current.titlePrimary,
        )
    }
}
