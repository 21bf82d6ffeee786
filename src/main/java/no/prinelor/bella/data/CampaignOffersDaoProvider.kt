package no.prinelor.bella.data

import no.prinelor.bella.data.local.db.AeRoomDb
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CampaignOffersDaoProvider : Function2<@ParameterName(name = "\$this\$single") Scope, @ParameterName(name = "it") ParametersHolder, CampaignOffersDao> {
    override fun invoke(scope: Scope, params: ParametersHolder): CampaignOffersDao {
        // This is tied to the AeRoomDb from Koin, and a missing database definition makes it
        // throw.
        return scope.get<AeRoomDb>().campaignOffersDao()
    }
}
