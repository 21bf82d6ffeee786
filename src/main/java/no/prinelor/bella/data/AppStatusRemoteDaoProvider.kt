/*
 * Builds an AppStatusRemoteDao by resolving the AppStatusApi registered in the given Koin scope
 * and wrapping it. The ParametersHolder argument is ignored, so each call depends only on that
 * scope.
 */
package no.prinelor.bella.data

import no.prinelor.bella.data.remote.api.relevate.AppStatusApi
import no.prinelor.bella.data.remote.api.relevate.dao.AppStatusRemoteDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppStatusRemoteDaoProvider : Function2<@ParameterName(name = "\$this\$single") Scope, @ParameterName(name = "it") ParametersHolder, AppStatusRemoteDao> {
    override fun invoke(scope: Scope, params: ParametersHolder): AppStatusRemoteDao {
        return AppStatusRemoteDao(scope.get<AppStatusApi>())
    }
}
