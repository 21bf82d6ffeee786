package no.prinelor.bella.feature.scanandpay.aera

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Koin component that lazily injects [AeraService].
 */
internal class AeraServiceProvider : KoinComponent {
    /**
     * Resolved from Koin on first access, separately for each provider instance.
     */
    val t: AeraService by inject()
}
