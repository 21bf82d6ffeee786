/*
 * Wraps the CommerceApi resolved from the Koin scope in a new RecipeRemoteDao on each invocation.
 * Any parameters supplied through the ParametersHolder are left unused.
 */
package no.prinelor.bella.data

import no.prinelor.bella.data.remote.api.commerce.CommerceApi
import no.prinelor.bella.data.remote.api.commerce.dao.RecipeRemoteDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object RecipeRemoteDaoProvider : Function2<@ParameterName(name = "\$this\$single") Scope, @ParameterName(name = "it") ParametersHolder, RecipeRemoteDao> {
    override fun invoke(scope: Scope, params: ParametersHolder): RecipeRemoteDao {
        return RecipeRemoteDao(scope.get<CommerceApi>())
    }
}
