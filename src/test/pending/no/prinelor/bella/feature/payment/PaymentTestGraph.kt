package no.prinelor.bella.feature.payment

import android.content.Context
import android.net.ConnectivityManager
import com.google.gson.Gson
import no.prinelor.bella.data.BankDaoProvider
import no.prinelor.bella.data.CommonPreferenceProvider
import no.prinelor.bella.data.DataModuleRoomDbFactory
import no.prinelor.bella.data.GsonFactory
import no.prinelor.bella.data.PaymentDaoProvider
import no.prinelor.bella.data.UserDaoProvider
import no.prinelor.bella.data.remote.api.http.authlegacy.KeyManager
import no.prinelor.bella.data.remote.api.http.getRemaDefaultInterceptors
import no.prinelor.bella.feature.auth.legacy.AuthStateManager
import no.prinelor.bella.feature.auth.legacy.AuthStateStore
import no.prinelor.bella.feature.holiday.HolidayUseCase
import no.prinelor.bella.service.BankService
import no.prinelor.bella.service.CardService
import no.prinelor.bella.service.CommunicationSubscriptionService
import no.prinelor.bella.service.FeatureService
import no.prinelor.bella.service.ServerDowntimeService
import no.prinelor.bella.service.UserService
import no.prinelor.bella.service.VippsIntegrationService
import no.prinelor.bella.service.device.NetworkService
import no.prinelor.bella.service.firebase.Firebase
import no.prinelor.bella.service.firebase.FirebaseConfigService
import no.rema.bella.R
import okhttp3.OkHttpClient
import org.koin.core.scope.Scope
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The data and service bindings that the payment screens ask for, built as the app's data and
 * service modules build them, for as long as those modules (and so the Application) don't compile.
 */
val paymentTestGraph = module {
    single(definition = GsonFactory)
    single(definition = DataModuleRoomDbFactory)
    single(definition = PaymentDaoProvider)
    single(definition = UserDaoProvider)
    single(definition = BankDaoProvider)
    single(definition = CommonPreferenceProvider)
    single { KeyManager(AuthStateManager(AuthStateStore(get()))) }
    single { api<no.prinelor.bella.data.remote.api.naveo.CardsApi>(R.string.base_url_v2, "v1/bellacards/") }
    single { api<no.prinelor.bella.data.remote.api.idp.IdpApi>(R.string.base_url_idp, "") }
    single { api<no.prinelor.bella.data.remote.api.relevate.RelevateApi>(R.string.base_url_v2, "") }
    single { ServerDowntimeService() }
    single { NetworkService(get<Context>().getSystemService(ConnectivityManager::class.java)) }
    single { BankService(get(), get()) }
    single { CardService(get(), get(), get(), get(), get()) }
    single { VippsIntegrationService(get(), get(), get()) }
    single { UserService(get(), get(), get()) }
    single { CommunicationSubscriptionService(get(), get()) }
    single { Firebase(get()) }
    single { HolidayUseCase(get()) }
    single { FeatureService(get()) }
    single { FirebaseConfigService(get(), get(), get(), get()) }
}

private inline fun <reified T> Scope.api(base: Int, path: String): T = Retrofit.Builder()
    .baseUrl(get<Context>().getString(base) + path)
    .client(OkHttpClient.Builder().apply {
        getRemaDefaultInterceptors(get<Context>().getString(R.string.api_subscription_key)).forEach { addInterceptor(it) }
    }.build())
    .addConverterFactory(GsonConverterFactory.create(get<Gson>()))
    .build()
    .create(T::class.java)
