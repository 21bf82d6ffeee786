/*
 * Response wrapper for the list returned by find-payment-instruments.
 */
package no.prinelor.bella.feature.scanandpay.data.api

import no.prinelor.bella.feature.scanandpay.data.PaymentInstrument

data class PaymentInstrumentDTO(val paymentInstruments: List<PaymentInstrument>)
