package no.prinelor.bella.service.device

import android.net.ConnectivityManager
import android.net.NetworkCapabilities

class NetworkService(private val connectivityManager: ConnectivityManager) {

    /**
     * True while the active network is connected.
     */
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(): Boolean = connectivityManager.activeNetworkInfo?.isConnected == true

    /**
     * Connected, and not held behind a captive portal (a sign-in page that blocks the internet).
     */
    fun hasActiveInternetAccess(): Boolean =
        isNetworkAvailable() &&
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL) != true
}
