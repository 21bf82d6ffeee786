/*
 * Koin factory that wraps the scope's AuthStateManager in a new KeyManager and leaves definition
 * parameters unused.
 */
package no.prinelor.bella.data

import no.prinelor.bella.data.remote.api.http.authlegacy.KeyManager
import no.prinelor.bella.feature.auth.legacy.AuthStateManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DataModuleKeyManagerFactory: Function2<Scope, ParametersHolder, KeyManager> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): KeyManager {
        return KeyManager(scope.get<AuthStateManager>(AuthStateManager::class, null, null))
    }
}
