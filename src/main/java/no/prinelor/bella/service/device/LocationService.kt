/*
 * Wraps the fused location provider to give a one-off last known location through a suspend call
 * and continuous fixes through a Flow. The Flow first checks that fine or coarse location
 * permission is granted. It then asks for high-accuracy updates and unregisters its callback when
 * collection stops. The suspend call resumes from whichever of its two task listeners fires.
 */
package no.prinelor.bella.service.device

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Looper
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import no.prinelor.bella.feature.permission.isPermissionGranted
import timber.log.Timber
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class LocationService(private val context: Context) {
    companion object {
        /**
         * Converted to milliseconds for the request: 10 s becomes 10000 ms as the normal interval,
         * and 2 s becomes 2000 ms as the shortest gap between delivered fixes.
         */
        const val REQUEST_INTERVAL_IN_SECONDS = 10L
        const val REQUEST_FASTEST_INTERVAL_IN_SECONDS = 2L
    }

    private val client = LocationServices.getFusedLocationProviderClient(context)

    /**
     * Either permission is enough, so coarse-only access still passes this check.
     */
    private fun hasLocationPermission(): Boolean {
        return listOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
        ).any { permission ->
            context.isPermissionGranted(permission)
        }
    }

    // Resolves with null when the location lookup fails
    @SuppressLint("MissingPermission")
    suspend fun getCurrentLocation(): Location? = suspendCoroutine { continuation ->
        client.lastLocation
            .addOnSuccessListener { location: Location? ->
                Timber.d("Location addOnSuccessListener $location")
                // The success value can itself be null, as its Location? type allows, so callers
                // get null in this case as well as on failure.
                continuation.resume(location)
            }
            .addOnFailureListener { exception ->
                Timber.e(exception, "Location addOnFailureListener null")
                continuation.resume(null)
            }
    }

    @SuppressLint("MissingPermission")
    fun getLocationUpdatesFlow(): Flow<Location> = callbackFlow {
        if (!hasLocationPermission()) {
            Timber.e("Location permission not granted")
            // Closing without a cause ends collection normally. The channel has to be closed
            // before returning, because callbackFlow rejects a block that finishes with its
            // channel still open and no awaitClose.
            close()
            return@callbackFlow
        }
        val request = LocationRequest.Builder(
            TimeUnit.SECONDS.toMillis(REQUEST_INTERVAL_IN_SECONDS)
        )
            .setMinUpdateIntervalMillis(TimeUnit.SECONDS.toMillis(REQUEST_FASTEST_INTERVAL_IN_SECONDS))
            .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
            .build()

        val locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                // Only the newest fix of each batch is sent. trySend does not suspend this
                // callback, and the value is dropped if the flow's buffer cannot take it.
                locationResult.lastLocation?.let { location ->
                    trySend(location)
                }
            }

            // Unavailability is only logged; the flow stays open and keeps waiting for fixes.
            override fun onLocationAvailability(availability: LocationAvailability) {
                if (!availability.isLocationAvailable) {
                    Timber.e("Location is not available")
                }
            }
        }

        // A failed registration is ignored; the flow still waits to be closed
        runCatching {
            // Callbacks are delivered on the main looper, so onLocationResult runs on the main
            // thread.
            client.requestLocationUpdates(
                request,
                locationCallback,
                Looper.getMainLooper(),
            )
        }
        // Suspends until the collector cancels or the flow is closed, then unregisters the
        // callback so the provider stops delivering updates.
        awaitClose {
            client.removeLocationUpdates(locationCallback)
        }
    }
}
