/*
 * Supplies a new ArticlesRemoteDao to Koin. The ArticlesApi is looked up in the passed scope and
 * handed to its constructor, while any parameters passed at injection go unused.
 */
package no.prinelor.bella.data

import no.prinelor.bella.data.remote.api.apc.ArticlesApi
import no.prinelor.bella.data.remote.api.apc.dao.ArticlesRemoteDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ArticlesRemoteDaoProvider : Function2<@ParameterName(name = "\$this\$single") Scope, @ParameterName(name = "it") ParametersHolder, ArticlesRemoteDao> {
    override fun invoke(scope: Scope, params: ParametersHolder): ArticlesRemoteDao {
        return ArticlesRemoteDao(scope.get<ArticlesApi>())
    }
}
