/*
 * Resolves AeRoomDb from the Koin scope and returns its campaignOffersDao() as the
 * CampaignOfferDao binding. The ParametersHolder is ignored, so the result depends only on the
 * database the scope supplies.
 */
package no.prinelor.bella.data

import no.prinelor.bella.data.local.db.AeRoomDb
import no.prinelor.bella.data.local.db.dao.CampaignOfferDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CampaignOffersDaoProvider : Function2<@ParameterName(name = "\$this\$single") Scope, @ParameterName(name = "it") ParametersHolder, CampaignOfferDao> {
    override fun invoke(scope: Scope, params: ParametersHolder): CampaignOfferDao {
        return scope.get<AeRoomDb>().campaignOffersDao()
    }
}
