/*
 * Koin factory that builds an HttpAuthenticator from two dependencies fetched from the scope, each
 * chosen by the type of its constructor parameter.
 */
package no.prinelor.bella.data

import no.prinelor.bella.data.remote.api.http.authlegacy.HttpAuthenticator

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object HttpAuthenticatorFactory : (Scope, ParametersHolder) -> HttpAuthenticator {
    override fun invoke(scope: Scope, parameters: ParametersHolder): HttpAuthenticator {
        return HttpAuthenticator(scope.get(), scope.get())
    }
}
