/*
 * Maps an upstream of nullable strings to nullable AddBarcodeToWallet items; each collect call
 * collects upstream anew through a WalletMapCollector.
 */
package no.prinelor.bella.feature.profile

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class WalletMapFlow(private val upstream: Flow<String?>) : Flow<ProfileItem.AddBarcodeToWallet?> {
    override suspend fun collect(collector: FlowCollector<ProfileItem.AddBarcodeToWallet?>) {
        upstream.collect(WalletMapCollector(collector))
    }
}
