package no.prinelor.bella.feature.payment.method

/**
 * The payment methods the add sheet offers. The ordinal is the fragment result code that the sheets
 * report, so the order of the entries is part of that contract.
 */
enum class AddPaymentMethod {
    DEBIT,
    CREDIT,
    VIPPS_I_KASSE,
    GOOGLE_PAY,
}
