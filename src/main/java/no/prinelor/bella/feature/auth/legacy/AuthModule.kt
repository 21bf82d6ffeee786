/*
 * Registers three Koin singletons for the legacy sign-in: a preference-backed auth state store, a
 * synchronized manager over such a store, and an AppAuth authorization service whose connections
 * come from IdpDefaultConnectionBuilder.
 */
package no.prinelor.bella.feature.auth.legacy

import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthorizationService
import no.prinelor.bella.data.remote.api.http.authlegacy.IdpDefaultConnectionBuilder
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val authModule = module {

    single { AuthStateStore(get()) }

    single { AuthStateManager(AuthStateStore(get())) }

    single {
        val mAppConfig = AppAuthConfiguration.Builder().apply {
            setConnectionBuilder(IdpDefaultConnectionBuilder())
        }.build()

        AuthorizationService(androidContext(), mAppConfig)
    }
}
