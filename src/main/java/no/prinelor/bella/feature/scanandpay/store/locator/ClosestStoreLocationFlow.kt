/*
 * Converts store locator states into an optional store location, emitting null for any state other
 * than closest-store details or when that state holds no store.
 */
package no.prinelor.bella.feature.scanandpay.store.locator

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

fun Flow<StoreLocatorState>.toClosestStoreLocation(): Flow<Location?> =
  map { state ->
    (state as? StoreLocatorState.ClosestStoreDetails)?.store?.let {
      LatLng(it.latitude, it.longitude).let { latLng ->
        Location("").apply {
          longitude = latLng.longitude
          latitude = latLng.latitude
        }
      }
    }
  }
