/*
 * Returns the PaymentDao exposed by the AeRoomDb that the scope resolves, ignoring any parameters
 * passed at injection. The DAO is therefore bound to that database.
 */
package no.prinelor.bella.data

import no.prinelor.bella.data.local.db.AeRoomDb
import no.prinelor.bella.data.local.db.dao.PaymentDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PaymentDaoProvider : Function2<@ParameterName(name = "\$this\$single") Scope, @ParameterName(name = "it") ParametersHolder, PaymentDao> {
    override fun invoke(scope: Scope, params: ParametersHolder): PaymentDao {
        return scope.get<AeRoomDb>().paymentDao()
    }
}
