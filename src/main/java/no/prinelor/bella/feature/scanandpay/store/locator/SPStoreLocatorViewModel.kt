/*
 * Holds the store locator's state: the scan-and-pay stores parsed from remote config, a state flow
 * that moves from fetching to either a proposed store or the scan prompt, a single effect flow,
 * and a busy flag. lookupClosestStore prefers a backend answer, falls back to the nearest
 * configured store within 100 m, and always takes at least one second. startShoppingTrip looks the
 * store up by id, starts the trip, and turns the HTTP outcome into an effect.
 */
package no.prinelor.bella.feature.scanandpay.store.locator

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import android.Manifest
import android.app.Application
import android.location.Location
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import no.prinelor.bella.tools.emptyEvent
import com.google.gson.Gson
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import no.prinelor.bella.tools.Event
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import no.prinelor.bella.feature.permission.isPermissionGranted
import no.prinelor.bella.feature.scanandpay.data.SPStore
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingTripUseCase
import no.prinelor.bella.service.Feature
import no.prinelor.bella.service.FeatureService
import no.prinelor.bella.service.PublicStoreService
import no.prinelor.bella.service.device.LocationService
import no.prinelor.bella.tools.HttpResponse
import no.prinelor.bella.tools.extensions.lock
import no.prinelor.bella.tools.extensions.setEvent
import no.prinelor.bella.tools.extensions.stateInHere
import no.prinelor.bella.tools.extensions.takeIfNotBlank

/**
 * The CameraPosition arguments are target, zoom 4.35, tilt 0 and bearing 0.
 */
val NORWAY_CAMERA_POS = CameraPosition(
    LatLng(61.8352019,17.0490099),
    4.35f,0f,0f)

class SPStoreLocatorViewModel(
  private val application: Application,
  private val locationService: LocationService,
  private val publicStoreService: PublicStoreService,
  private val shoppingUseCase: SPShoppingTripUseCase,
  private val storeLocatorService: SPStoreLocatorService,
  private val featureService: FeatureService,
) : AndroidViewModel(application) {

  private val _viewEffect = MutableStateFlow(emptyEvent<StoreLocatorEffect>())
  val viewEffect: StateFlow<Event<StoreLocatorEffect>> = _viewEffect

  // This is read and parsed once, when the view model is built. A blank value, JSON that Gson
  // cannot parse (caught by runCatching) or a missing stores list all give an empty list instead
  // of an error.
  val allSpStores = storeLocatorService.firebaseConfigService.getString(SCAN_AND_PAY_STORES_KEY)
    .takeIfNotBlank()
    ?.let {
      runCatching { Gson().fromJson(it, SPStoreLocatorService.FirebaseModelDto::class.java) }.getOrNull()
    }
    ?.stores
    ?.map {
      // storeNumber becomes the id that fetchClosestStoreFromBackend matches against and that
      // startShoppingTrip later passes on.
      SPStore(
        id = it.storeNumber,
        name = it.name,
        latitude = it.itemPosition.latitude,
        longitude = it.itemPosition.longitude,
        address = it.address
      )
    }
    .orEmpty()

  // The first state depends on fine-location permission at creation: with it the view starts in
  // the fetching state, and without it the view goes straight to the scan prompt. Both states
  // carry allSpStores.
  private val _viewState = MutableStateFlow<StoreLocatorState>(
    if (application.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
      StoreLocatorState.FetchingClosestStore(allSpStores)
    } else {
      StoreLocatorState.ScanStore(allSpStores)
    }
  )
  val viewState: StateFlow<StoreLocatorState> = _viewState

  // stores follows whatever list the current state carries, so observers of the list don't need to
  // match on the state type.
  val stores = stateInHere(viewState.map { it.stores }, emptyList())

  private val _isBusy = MutableStateFlow(false)
  val isBusy: StateFlow<Boolean> = _isBusy

  fun lookupClosestStore() {
    viewModelScope.launch {
      // without location permission there is no current location to look up
      if (application.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION).not()) return@launch

      // This is set before the lookup so the waiting view shows even when the first state was
      // ScanStore.
      _viewState.value = StoreLocatorState.FetchingClosestStore(allSpStores)

      val minDurationMillis = 1000L

      // coroutineScope returns only after both children finish, so the total time is the longer of
      // the lookup and 1000 ms.
      val foundStore = coroutineScope {
        val deferredLookup = async {
          // resolve the current location
          val currentLocation = locationService.getCurrentLocation() ?: return@async null

          // attempt to resolve store from backend
          if (featureService.isFeatureEnabled(Feature.SP_CLOSEST_STORE)) {
            fetchClosestStoreFromBackend(currentLocation)
          } else {
            null
          }?.also { return@async it }

          // fall back to the nearest configured store, if it is close enough
          if (allSpStores.isNotEmpty()) {
            // Example: at distances of 250.4 m and 80.2 m, the sorted map's first key is 80.2,
            // which is at most 100, so that store is chosen; if the nearest were 120 m the result
            // would be null. Stores at exactly equal distances collapse to one key in associateBy.
            allSpStores
              .associateBy { store ->
                currentLocation.distanceTo(
                  Location("gps").apply {
                    latitude = store.latitude
                    longitude = store.longitude
                  }
                )
              }
              .toSortedMap()
              .run {
                val distance = firstKey()
                if (distance <= CLOSE_ENOUGH_DISTANCE_MT) get(distance) else null
              }
          } else {
            null
          }
        }

        // keep the lookup running for at least a second
        val deferredDelay = async { delay(minDurationMillis) }
        // awaitAll keeps list order, so the first result is the lookup's; the delay yields Unit,
        // which the safe cast turns into null only for that element.
        val results = listOf(deferredLookup, deferredDelay).awaitAll()

        results.first() as? SPStore
      }

      _viewState.value =
        foundStore?.let { StoreLocatorState.ClosestStoreDetails(it) } ?: StoreLocatorState.ScanStore(allSpStores)
    }
  }

  fun startShoppingTrip(storeId: String) {
    viewModelScope.launch {
      _isBusy.lock {
        // An unknown id gives UNKNOWN_ERROR without calling the use case.
        val store = publicStoreService.get(storeId)
          ?: return@lock _viewEffect.setEvent(StoreLocatorEffect.UNKNOWN_ERROR)

        // A 503 failure means scan-and-pay is unavailable for this shop, any other failure code
        // gives UNKNOWN_ERROR, and success gives SHOPPING_TRIP_STARTED.
        when (val result = shoppingUseCase.start(store)) {
          is HttpResponse.Failure ->
            if (result.code == HTTP_SERVICE_UNAVAILABLE) StoreLocatorEffect.SP_NOT_AVAILABLE_FOR_THIS_SHOP
            else StoreLocatorEffect.UNKNOWN_ERROR

          is HttpResponse.Success ->
            StoreLocatorEffect.SHOPPING_TRIP_STARTED
        }.let {
          _viewEffect.setEvent(it)
        }
      }
    }
  }

  private suspend fun fetchClosestStoreFromBackend(location: Location): SPStore? {
    val serverClosest = storeLocatorService.getClosestStore(location) ?: return null
    // A backend store counts only when its id also exists in the configured list; otherwise null
    // sends the caller to the distance fallback.
    val localClosest = allSpStores.firstOrNull { it.id == serverClosest.id } ?: return null

    // The backend result may lack an address; take it from the locally configured store then.
    return if (serverClosest.address == null) {
      // Every field comes from the backend except the address, which is taken from the matching
      // configured store and may itself be null.
      SPStore(
        id = serverClosest.id,
        name = serverClosest.name,
        latitude = serverClosest.latitude,
        longitude = serverClosest.longitude,
        address = localClosest.address
      )
    } else {
      serverClosest
    }
  }

  companion object {
    private const val SCAN_AND_PAY_STORES_KEY = "scan_and_pay_stores"
    /**
     * It is compared with Location.distanceTo, which returns metres.
     */
    private const val CLOSE_ENOUGH_DISTANCE_MT = 100f
    private const val HTTP_SERVICE_UNAVAILABLE = 503
  }
}
