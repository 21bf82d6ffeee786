/*
 * Koin factory that builds a CampaignDaoRemote from the scope's PapirflyApi and ignores any
 * definition parameters.
 */
package no.prinelor.bella.data

import no.prinelor.bella.data.remote.api.papirfly.PapirflyApi
import no.prinelor.bella.data.remote.dao.CampaignDaoRemote
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DataModuleCampaignDaoRemoteFactory: Function2<Scope, ParametersHolder, CampaignDaoRemote> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): CampaignDaoRemote {
        // This is an unqualified lookup, so resolution throws if no PapirflyApi definition is
        // registered.
        return CampaignDaoRemote(scope.get<PapirflyApi>(PapirflyApi::class, null, null))
    }
}
