/*
 * Builds a GtinSpeechRecognitionUseCase for Koin from the Context in the calling scope; the
 * parameters holder is ignored, so passing parameters yields no different instance.
 */
package no.prinelor.bella.feature.scanandpay

import android.content.Context

import no.prinelor.bella.feature.scanandpay.bottomSheets.gtininput.GtinSpeechRecognitionUseCase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GtinSpeechRecognitionUseCaseDefinition : (Scope, ParametersHolder) -> GtinSpeechRecognitionUseCase {

    override fun invoke(scope: Scope, parameters: ParametersHolder): GtinSpeechRecognitionUseCase {
        val context = scope.get<Context>()

        return GtinSpeechRecognitionUseCase(context)
    }
}
