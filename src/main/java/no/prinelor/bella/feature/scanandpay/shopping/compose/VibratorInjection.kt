/*
 * Resolves the vibrator service from Koin on first access under a lock, and later reads reuse it.
 */
package no.prinelor.bella.feature.scanandpay.shopping.compose

import no.prinelor.bella.service.device.VibratorService
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class VibratorInjection : KoinComponent {
    val vibrator: VibratorService by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
}
