/*
 * Shows a store-locator screen for starting a shopping trip: the activity initializes Google Maps,
 * reacts to effects from SPStoreLocatorViewModel and hands the same view model to the composable.
 * The composable requests fine location permission and, once it is granted, asks the view model
 * for the closest store. A map fills the upper area, and a bottom panel switches its content on
 * viewState between the lookup message, store details with a start-trip action, and a store QR
 * scan prompt. The screen closes with RESULT_OK either on the trip-started effect or when an
 * activity launched through activityResultLauncher returns RESULT_OK.
 */
package no.prinelor.bella.feature.scanandpay.store.locator

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.google.android.gms.maps.MapsInitializer
import no.prinelor.bella.feature.scanandpay.bottomSheets.SPShopNotAvailableBottomSheet
import no.prinelor.bella.service.firebase.FirebaseConfigService
import no.prinelor.bella.tools.extensions.observeEvent
import no.prinelor.bella.tools.extensions.registerForActivityResult
import no.prinelor.bella.tools.extensions.show
import no.prinelor.bella.ui.compose.bridging.modal.MsgDialog
import no.prinelor.bella.ui.compose.bridging.setThemedContent
import android.Manifest
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import no.prinelor.bella.feature.scanandpay.shopping.compose.SPCartBusyIndicator
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalShapes

class SPStoreLocatorActivity : AppCompatActivity() {

    private val viewModel: SPStoreLocatorViewModel by viewModel()
    private val firebaseConfigService: FirebaseConfigService by inject()

    /**
     * Any activity launched with this launcher that returns RESULT_OK makes this screen pass
     * RESULT_OK on to its caller and finish; other result codes leave it open.
     */
    val activityResultLauncher = registerForActivityResult {
        if (it.resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Maps is initialized with the application context before any content is set, so it is
        // ready when the map composable appears; the lock on the MapsInitializer class keeps
        // concurrent initialize calls from overlapping.
        applicationContext.run { synchronized(MapsInitializer::class.java) { MapsInitializer.initialize(this) } }

        // Each effect either ends the screen with RESULT_OK or shows a not-available bottom sheet
        // or a generic error dialog on supportFragmentManager.
        observeEvent(viewModel.viewEffect) { viewEffect ->
            when (viewEffect) {
                StoreLocatorEffect.SHOPPING_TRIP_STARTED -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                StoreLocatorEffect.SP_NOT_AVAILABLE_FOR_THIS_SHOP -> {
                    SPShopNotAvailableBottomSheet().show(supportFragmentManager)
                }
                StoreLocatorEffect.UNKNOWN_ERROR -> {
                    MsgDialog.newErrorInstance().show(supportFragmentManager)
                }
            }
        }
        // The same view model instance drives both the effect handling above and the composed UI.
        setThemedContent {
            SPStoreLocatorActivity(viewModel = viewModel)
        }
    }

    companion object
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun SPStoreLocatorActivity(viewModel: SPStoreLocatorViewModel) {
    Scaffold {
        val locationPermissionState = rememberPermissionState(
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        // Local copy of the grant status; the map and the store lookup read this flag rather than
        // the permission state directly.
        var hasPermission by remember { mutableStateOf(locationPermissionState.status.isGranted) }

        // Keep the local flag in sync and ask for the permission while it is not granted
        LaunchedEffect(locationPermissionState.status.isGranted) {
            hasPermission = locationPermissionState.status.isGranted
            if (!locationPermissionState.status.isGranted) {
                locationPermissionState.launchPermissionRequest()
            }
        }

        // Keyed on hasPermission, so the closest-store lookup runs when the screen starts with
        // permission and again only when the flag changes to true, not on every recomposition.
        LaunchedEffect(hasPermission) {
            if (hasPermission) {
                viewModel.lookupClosestStore()
            }
        }

        Column(
            modifier = Modifier
                .padding(it)
                .fillMaxSize()
                .background(
                    color = LocalColors.current.backgroundSurface,
                    shape = RectangleShape
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives the map all the height left after the bottom panel; the 24dp strip
            // clipped with the bottomSheet shape sits on the map's lower edge, and the busy
            // indicator, drawn last, overlays both.
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                SPStoreLocatorMap(viewModel = viewModel, hasPermission = hasPermission)
                Box(
                    modifier = Modifier
                        .animateContentSize()
                        .fillMaxWidth()
                        .height(24.dp)
                        .clip(LocalShapes.current.bottomSheet)
                        .background(
                            color = LocalColors.current.backgroundSurface,
                            shape = RectangleShape
                        )
                        .align(Alignment.BottomCenter)
                )
                SPCartBusyIndicator(viewModel.isBusy.collectAsState())
            }
            Box(
                modifier = Modifier
                    .animateContentSize()
                    .fillMaxWidth()
                    .background(
                        color = LocalColors.current.backgroundSurface,
                        shape = RectangleShape
                    )
                    .padding(24.dp)
            ) {
                // The panel animates between contents whenever viewState changes, and
                // ClosestStoreDetails receives startShoppingTrip as its action.
                AnimatedContent(targetState = viewModel.viewState.collectAsState().value, label = "bottom sheet content fade animation") { state ->
                    when (state) {
                        is StoreLocatorState.FetchingClosestStore -> SPLocatorLookupClosestStoreContent()
                        is StoreLocatorState.ClosestStoreDetails -> SPLocatorClosestStoreDetail(state, viewModel::startShoppingTrip)
                        is StoreLocatorState.ScanStore -> SPLocatorScanStoreQR()
                    }
                }
            }
        }
    }
}
