/*
 * Hands out the discountOfferDao() of the AeRoomDb found in the scope, so it shares whatever
 * database instance Koin supplies. Parameters passed at injection are ignored.
 */
package no.prinelor.bella.data

import no.prinelor.bella.data.local.db.AeRoomDb
import no.prinelor.bella.data.local.db.dao.DiscountOfferDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DiscountOfferDaoProvider : Function2<@ParameterName(name = "\$this\$single") Scope, @ParameterName(name = "it") ParametersHolder, DiscountOfferDao> {
    override fun invoke(scope: Scope, params: ParametersHolder): DiscountOfferDao {
        return scope.get<AeRoomDb>().discountOfferDao()
    }
}
