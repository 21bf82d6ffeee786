/*
 * Returns the ReceiptDao exposed by the AeRoomDb the scope resolves, so the DAO is bound to that
 * database. Parameters passed at injection are ignored.
 */
package no.prinelor.bella.data

import no.prinelor.bella.data.local.db.AeRoomDb
import no.prinelor.bella.data.local.db.dao.ReceiptDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ReceiptDaoProvider : Function2<@ParameterName(name = "\$this\$single") Scope, @ParameterName(name = "it") ParametersHolder, ReceiptDao> {
    override fun invoke(scope: Scope, params: ParametersHolder): ReceiptDao {
        return scope.get<AeRoomDb>().receiptDao()
    }
}
