/*
 * Publishes whether the network is available, checking again through NetworkService each time a
 * connectivity broadcast arrives.
 */
package no.prinelor.bella.tools

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

import androidx.lifecycle.LiveData

import no.prinelor.bella.service.device.NetworkService

import timber.log.Timber

class NetworkConnectionLiveData(
    private val context: Context,
    private val networkService: NetworkService
) : LiveData<Boolean>() {

    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) =
            postValue(networkService.isNetworkAvailable())
    }

    /**
     * The receiver is registered only while the LiveData has active observers, so no broadcasts
     * are handled at other times.
     */
    override fun onActive() {
        context.registerReceiver(
            networkReceiver,
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        )
    }

    override fun onInactive() {
        // A failure to unregister is logged instead of thrown.
        try {
            context.unregisterReceiver(networkReceiver)
        } catch (ex: Exception) {
            Timber.e(ex, "Could not unregister network receiver")
        }
    }
}
