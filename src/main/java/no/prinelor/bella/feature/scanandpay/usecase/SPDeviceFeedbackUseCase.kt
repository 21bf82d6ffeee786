/*
 * Declares a feedback use case that holds a context, a VibratorService and an AudioPlayerService,
 * with no methods of its own.
 */
package no.prinelor.bella.feature.scanandpay.usecase

import android.content.Context
import no.prinelor.bella.service.device.AudioPlayerService
import no.prinelor.bella.service.device.VibratorService

public class SPDeviceFeedbackUseCase (
    private val context: Context,
    val vibratorService: VibratorService,
    private val audioPlayerService: AudioPlayerService
)
