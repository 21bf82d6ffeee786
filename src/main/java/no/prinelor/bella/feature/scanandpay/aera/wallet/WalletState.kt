/*
 * Represents a wallet as a loaded URL, still loading, or failed with an optional message.
 */
package no.prinelor.bella.feature.scanandpay.aera.wallet

sealed class WalletState {
    data class Wallet(val url: String) : WalletState()
    object Loading : WalletState()
    /**
     * The message defaults to null, so an error can carry no text.
     */
    data class Error(val msg: String? = null) : WalletState()
}
