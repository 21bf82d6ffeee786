/*
 * Boots the app process: it registers every feature's dependency-injection module with Koin, then
 * sets up logging, image loading and the barcode scanner license, and finally syncs dark mode and
 * refreshes remote config in the background. The order matters because initThirdParties resolves
 * Firebase and CortexScannerUseCase from Koin, so it must run after startKoin. The background
 * coroutine also reads from Koin and runs only after both steps have finished.
 */
package no.prinelor.bella

import androidx.camera.camera2.Camera2Config
import androidx.camera.core.CameraXConfig
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.coroutineScope
import com.jakewharton.threetenabp.AndroidThreeTen
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import no.prinelor.bella.data.dataModule
import no.prinelor.bella.data.remote.api.papirfly.PapirflyAuthHeaderInterceptor
import no.prinelor.bella.feature.auth.legacy.authModule
import no.prinelor.bella.feature.auth.nativeAuthModule
import no.prinelor.bella.feature.barcode.barcodeModule
import no.prinelor.bella.feature.consent.consentModule
import no.prinelor.bella.feature.coupon.couponModule
import no.prinelor.bella.feature.holiday.holidayModule
import no.prinelor.bella.feature.home.homeModule
import no.prinelor.bella.feature.main.mainModule
import no.prinelor.bella.feature.mydata.myDataModule
import no.prinelor.bella.feature.payment.PaymentModule
import no.prinelor.bella.feature.profile.profileModule
import no.prinelor.bella.feature.scanandpay.SPModule
import no.prinelor.bella.feature.scanandpay.barcodeScanner.CortexScannerUseCase
import no.prinelor.bella.feature.shoppingtrips.ShoppingTripsModule
import no.prinelor.bella.feature.store.storeModule
import no.prinelor.bella.notused.recipes.recipesModule
import no.prinelor.bella.service.firebase.Firebase
import no.prinelor.bella.service.firebase.FirebaseConfigService
import no.prinelor.bella.service.firebase.FirebaseCrashlyticsLogger
import no.prinelor.bella.service.syncDarkMode
import no.prinelor.bella.service.serviceModule
import okhttp3.Cache
import okhttp3.OkHttpClient
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import timber.log.Timber
import unnamed.toolsModule
import java.util.concurrent.TimeUnit

/**
 * Being a CameraXConfig.Provider lets CameraX take its Camera2-based setup from the Application
 * instead of needing separate initialization.
 */
class Application : android.app.Application(), CameraXConfig.Provider {
    override fun getCameraXConfig(): CameraXConfig {
        return Camera2Config.defaultConfig()
    }

    override fun onCreate() {
        super.onCreate()
        // Every module must be listed here before anything calls getKoin or inject. A missing
        // module only shows up as a resolution failure at the first lookup of one of its types.
        startKoin {
            androidLogger(Level.ERROR)
            androidContext(applicationContext)
            modules(systemModule)
            modules(mainModule)
            modules(serviceModule)
            modules(dataModule)
            modules(authModule)
            modules(storeModule)
            modules(holidayModule)
            modules(PaymentModule.paymentModule)
            modules(profileModule)
            modules(barcodeModule)
            modules(consentModule)
            modules(ShoppingTripsModule.shoppingTripsModule)
            modules(homeModule)
            modules(myDataModule)
            modules(couponModule)
            modules(toolsModule)
            modules(nativeAuthModule)
            modules(SPModule.spModule)
            modules(recipesModule)
        }
        initThirdParties()

        // Runs on Dispatchers.Default in the process lifecycle scope, so this startup work stays
        // off the main thread. Inside it, updateRemoteConfig starts only after syncDarkMode
        // returns.
        ProcessLifecycleOwner.get().lifecycle.coroutineScope.launch(Dispatchers.Default) {
            syncDarkMode()
            val firebaseConfigService = getKoin().get<FirebaseConfigService>()
            firebaseConfigService.updateRemoteConfig()
        }
    }

    fun initThirdParties() {
        AndroidThreeTen.init(this)
        // Timber is planted here, before the Picasso listener below logs through it, so image load
        // errors reach the Crashlytics logger.
        val Coil = getKoin().get<Firebase>()
        Timber.plant(FirebaseCrashlyticsLogger(Coil))

        val okHttpClient: OkHttpClient
        val okHttpClientBuilder = OkHttpClient.Builder()

        okHttpClientBuilder.readTimeout(30L, TimeUnit.SECONDS)
        okHttpClientBuilder.connectTimeout(30L, TimeUnit.SECONDS)
        // With retries off, a failed connection surfaces as an error instead of being silently
        // attempted again.
        okHttpClientBuilder.retryOnConnectionFailure(false)
        // 2 * 1024 * 1024 = 2,097,152 bytes of on-disk HTTP cache under cacheDir.
        val cacheSize = (2 * 1024 * 1024).toLong()
        val myCache = Cache(cacheDir, cacheSize)
        okHttpClientBuilder.cache(myCache)
        // Every request through this client, including all Picasso image downloads, passes through
        // this interceptor.
        okHttpClientBuilder.addInterceptor(PapirflyAuthHeaderInterceptor(this))
        okHttpClient = okHttpClientBuilder.build()
        val picasso = Picasso.Builder(this)
            .downloader(OkHttp3Downloader(okHttpClient))
            .listener { _, _, e -> Timber.e(e) }
            .indicatorsEnabled(false)
            .loggingEnabled(false)
            .build()
        // Picasso throws if a singleton already exists, so this must run once and before any
        // Picasso.get() call.
        Picasso.setSingletonInstance(picasso)

        // Activates the Cortex barcode scanner license
        val cortexScannerUseCase: CortexScannerUseCase by inject()
        // The by inject() delegate is lazy, so Koin resolves the use case only at this first
        // access.
        cortexScannerUseCase.initLicense()
    }
}
