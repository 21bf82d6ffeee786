/*
 * Finds the nearest store for a device location by calling the geolocation API and turning its
 * JSON reply into an SPStore. getClosestStore sends the coordinates as strings, parses the body
 * with Gson into StoreRemaModel and copies its fields out. The nested data classes describe the
 * JSON shapes.
 */
package no.prinelor.bella.feature.scanandpay.store.locator

import android.location.Location

import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson

import no.prinelor.bella.feature.scanandpay.data.SPStore
import no.prinelor.bella.feature.scanandpay.data.api.GeolocationApi
import no.prinelor.bella.service.firebase.FirebaseConfigService
import no.prinelor.bella.tools.call

import timber.log.Timber

class SPStoreLocatorService(
    private val api: GeolocationApi,
    val firebaseConfigService: FirebaseConfigService
) {

    suspend fun getClosestStore(location: Location): SPStore? {
        val result =
            call { api.getStore(location.latitude.toString(), location.longitude.toString()) }

        // A failed call is only logged; the result then holds no body, so the parsing below
        // returns null.
        result.onFailure { Timber.d("Couldn't fetch closest store") }
        val json = result.getOrNull()?.string()

        // A missing or unparsable body yields no store
        val model = runCatching {
            Gson().fromJson(json, StoreRemaModel::class.java)
        }.getOrNull() ?: return null

        // Address may stay null, since the model defaults it to null when the JSON omits it.
        return SPStore(
            id = model.storeId,
            name = model.storeName,
            latitude = model.geoLocation.latitude,
            longitude = model.geoLocation.longitude,
            address = model.address
        )
    }

    data class FirebaseModelDto(
        val stores: List<StoreFirebaseModel>
    )

    data class StoreFirebaseModel(
        val name: String,
        val storeNumber: String,
        val itemPosition: LatLng,
        val address: String
    )

    data class StoreRemaModel(
        val storeId: String,
        val storeName: String,
        val geoLocation: Geolocation,
        val address: String? = null
    ) {
        /**
         * Gson matches fields by name, so the declaration order of longitude and latitude has no
         * effect.
         */
        data class Geolocation(
            val longitude: Double,
            val latitude: Double
        )
    }
}
