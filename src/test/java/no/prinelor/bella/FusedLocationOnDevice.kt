package no.prinelor.bella

import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Proxy
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The device's fused location provider, which Google Play services gives a phone and Robolectric's
 * device lacks (the served client then fails as on a phone without it): the last fix is the freshest
 * that the platform's LocationManager holds, where a test sets it as the device's GPS would
 * (ShadowLocationManager.simulateLocation). Only getLastLocation, the call the app makes, answers.
 */
@Implements(LocationServices::class)
class FusedLocationOnDevice {
    companion object {
        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient =
            Proxy.newProxyInstance(FusedLocationProviderClient::class.java.classLoader, arrayOf(FusedLocationProviderClient::class.java)) { _, method, _ ->
                if (method.name != "getLastLocation") throw UnsupportedOperationException(method.name)
                val manager = context.getSystemService(LocationManager::class.java)
                Tasks.forResult(manager.allProviders.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time })
            } as FusedLocationProviderClient
    }
}

/** Gives the device's GPS a fix at [latitude], [longitude], now, as the phone's receiver would. */
fun gpsFixAt(latitude: Double, longitude: Double) {
    val fix = Location(LocationManager.GPS_PROVIDER).also { it.latitude = latitude; it.longitude = longitude; it.time = System.currentTimeMillis() }
    shadowOf(ApplicationProvider.getApplicationContext<Context>().getSystemService(LocationManager::class.java)).simulateLocation(fix)
}
