package no.prinelor.bella

import android.content.Context
import android.location.LocationManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Proxy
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
