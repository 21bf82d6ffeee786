/*
 * Builds SPGtinClassifierUseCase with the ArticlesRemoteDao from the calling scope.
 * SPProductDetailsViewModelDefinition resolves this type, so view models built there reach the DAO
 * through it.
 */
package no.prinelor.bella.feature.scanandpay

import no.prinelor.bella.data.remote.api.apc.dao.ArticlesRemoteDao
import no.prinelor.bella.feature.scanandpay.usecase.SPGtinClassifierUseCase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SPGtinClassifierUseCaseDefinition : (Scope, ParametersHolder) -> SPGtinClassifierUseCase {

    override fun invoke(scope: Scope, parameters: ParametersHolder): SPGtinClassifierUseCase {
        val articlesRemoteDao: ArticlesRemoteDao = scope.get()

        return SPGtinClassifierUseCase(articlesRemoteDao)
    }
}
