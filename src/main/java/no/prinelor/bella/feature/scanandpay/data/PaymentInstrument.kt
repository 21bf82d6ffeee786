/*
 * Holds one payment instrument's identifier, priority and default flag, plus an optional provider,
 * card scheme and description.
 */
package no.prinelor.bella.feature.scanandpay.data

data class PaymentInstrument(
    val identifierId : String,
    val identifierType : String,
    val identifierValue : String,
    val priority : Int,
    val defaultPaymentInstrument : Boolean,
    val provider : String?,
    val cardScheme : String?,
    val description : String?,
)
