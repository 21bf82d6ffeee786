/*
 * Koin module that registers app-wide singletons: a broadcast manager, an analytics logger, a
 * connectivity manager and a remote status DAO. Each is built from the Android context or from
 * other Koin bindings.
 */
@file:JvmName("AppModules")

package no.prinelor.bella

import android.content.Context
import android.net.ConnectivityManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import no.prinelor.bella.data.remote.api.relevate.dao.AppStatusRemoteDao
import no.prinelor.bella.service.firebase.Firebase
import no.prinelor.bella.service.firebase.FirebaseAnalyticsService
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val systemModule = module {
    single { LocalBroadcastManager.getInstance(androidContext()) }
    single {
        val firebase = get<Firebase>()
        // Shared analytics logger, created on first use
        if (FirebaseAnalyticsService.analyticsLogger == null) {
            // Assigned only while the static field is still null, so an instance set earlier is
            // reused.
            FirebaseAnalyticsService.analyticsLogger = FirebaseAnalyticsService(firebase)
        }
        FirebaseAnalyticsService.analyticsLogger
    }
    single { androidContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager }
    // The DAO's constructor argument is resolved by type from the Koin graph.
    single { AppStatusRemoteDao(get()) }
}
