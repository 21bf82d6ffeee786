/*
 * Turns each nullable string into an AddBarcodeToWallet item, emitting null downstream when the
 * string is null rather than skipping it.
 */
package no.prinelor.bella.feature.profile

import kotlinx.coroutines.flow.FlowCollector

internal class WalletMapCollector(private val downstream: FlowCollector<ProfileItem.AddBarcodeToWallet?>) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        return downstream.emit(value?.let { ProfileItem.AddBarcodeToWallet(it) })
    }
}
