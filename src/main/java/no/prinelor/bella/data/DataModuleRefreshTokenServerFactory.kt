/*
 * Koin factory that creates a RefreshTokenServer from the Context and KeyManager resolved in the
 * scope, ignoring definition parameters.
 */
package no.prinelor.bella.data

import android.content.Context
import no.prinelor.bella.data.remote.api.http.authlegacy.KeyManager
import no.prinelor.bella.data.remote.api.http.authlegacy.RefreshTokenServer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DataModuleRefreshTokenServerFactory: Function2<Scope, ParametersHolder, RefreshTokenServer> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): RefreshTokenServer {
        // Both dependencies are resolved without qualifiers, in argument order: Context first,
        // then KeyManager.
        return RefreshTokenServer(scope.get<Context>(Context::class, null, null), scope.get<KeyManager>(KeyManager::class, null, null))
    }
}
