/*
 * Koin factory that constructs PersistentCommonPreference with two dependencies fetched from the
 * scope, each inferred from its constructor parameter's type.
 */
package no.prinelor.bella.data

import no.prinelor.bella.data.local.PersistentCommonPreference

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PersistentCommonPreferenceFactory: (Scope, ParametersHolder) -> PersistentCommonPreference {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PersistentCommonPreference {
        return PersistentCommonPreference(
            scope.get(),
            scope.get()
        )
    }
}
