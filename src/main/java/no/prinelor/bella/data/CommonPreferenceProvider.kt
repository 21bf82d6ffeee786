/*
 * Creates a CommonPreference around the Context resolved from the Koin scope. Resolution fails if
 * no Context definition is available, and parameters passed at injection are unused.
 */
package no.prinelor.bella.data

import android.content.Context
import no.prinelor.bella.data.local.CommonPreference
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CommonPreferenceProvider : Function2<@ParameterName(name = "\$this\$single") Scope, @ParameterName(name = "it") ParametersHolder, CommonPreference> {
    override fun invoke(scope: Scope, params: ParametersHolder): CommonPreference {
        return CommonPreference(scope.get<Context>())
    }
}
