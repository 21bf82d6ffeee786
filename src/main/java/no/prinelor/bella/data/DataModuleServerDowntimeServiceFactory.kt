/*
 * Koin factory that constructs a new ServerDowntimeService and reads nothing from the scope or the
 * parameters.
 */
package no.prinelor.bella.data

import no.prinelor.bella.service.ServerDowntimeService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DataModuleServerDowntimeServiceFactory: Function2<Scope, ParametersHolder, ServerDowntimeService> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): ServerDowntimeService {
        return ServerDowntimeService()
    }
}
