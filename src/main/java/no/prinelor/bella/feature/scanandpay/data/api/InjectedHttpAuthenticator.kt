package no.prinelor.bella.feature.scanandpay.data.api

import no.prinelor.bella.data.remote.api.http.authlegacy.HttpAuthenticator

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

// Lazily resolves the HTTP authenticator from Koin
class InjectedHttpAuthenticator : KoinComponent {
    /**
     * Koin resolves this only when value is first read, not at construction.
     */
    val tDelegate: Lazy<HttpAuthenticator> = inject()
}
