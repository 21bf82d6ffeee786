/*
 * Mutable running sums of net basis, VAT and gross total for one VAT rate, all starting at zero.
 */
package no.prinelor.bella.feature.scanandpay.receipt

internal data class MVACountainer(
    var basis: Double = 0.0,
    var mva: Double = 0.0,
    var total: Double = 0.0
)
