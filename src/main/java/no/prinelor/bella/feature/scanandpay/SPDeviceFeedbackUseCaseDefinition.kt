/*
 * Builds SPDeviceFeedbackUseCase from the Context, VibratorService and AudioPlayerService resolved
 * out of the calling scope. The three are passed positionally, so their order here has to follow
 * the constructor's parameter order.
 */
package no.prinelor.bella.feature.scanandpay

import android.content.Context

import no.prinelor.bella.feature.scanandpay.usecase.SPDeviceFeedbackUseCase
import no.prinelor.bella.service.device.AudioPlayerService
import no.prinelor.bella.service.device.VibratorService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SPDeviceFeedbackUseCaseDefinition : (Scope, ParametersHolder) -> SPDeviceFeedbackUseCase {

    override fun invoke(scope: Scope, parameters: ParametersHolder): SPDeviceFeedbackUseCase {
        val context = scope.get<Context>()
        val vibratorService: VibratorService = scope.get()
        val audioPlayerService: AudioPlayerService = scope.get()

        return SPDeviceFeedbackUseCase(context, vibratorService, audioPlayerService)
    }
}
