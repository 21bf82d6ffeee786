/*
 * Returns the UserDao exposed by the AeRoomDb that the scope resolves, so the DAO is tied to that
 * database. Parameters passed at injection are ignored.
 */
package no.prinelor.bella.data

import no.prinelor.bella.data.local.db.AeRoomDb
import no.prinelor.bella.data.local.db.dao.UserDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object UserDaoProvider : Function2<@ParameterName(name = "\$this\$single") Scope, @ParameterName(name = "it") ParametersHolder, UserDao> {
    override fun invoke(scope: Scope, params: ParametersHolder): UserDao {
        return scope.get<AeRoomDb>().userDao()
    }
}
