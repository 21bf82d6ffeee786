/*
 * Returns the BankDao taken from whichever AeRoomDb the scope resolves, so the DAO is tied to that
 * database instance. Parameters passed at injection are not read.
 */
package no.prinelor.bella.data

import no.prinelor.bella.data.local.db.AeRoomDb
import no.prinelor.bella.data.local.db.dao.BankDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object BankDaoProvider : Function2<@ParameterName(name = "\$this\$single") Scope, @ParameterName(name = "it") ParametersHolder, BankDao> {
    override fun invoke(scope: Scope, params: ParametersHolder): BankDao {
        return scope.get<AeRoomDb>().bankDao()
    }
}
