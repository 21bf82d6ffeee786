/*
 * Turns each emitted list of payment instruments into the ordered items the payment screen lists,
 * and passes that list downstream.
 */
package no.prinelor.bella.feature.scanandpay.payment

import kotlinx.coroutines.flow.FlowCollector
import no.prinelor.bella.feature.scanandpay.data.PaymentInstrument

internal class PaymentItemsCollector(
    private val downstream: FlowCollector<List<SPPaymentItem>>
) : FlowCollector<List<PaymentInstrument>?> {

    override suspend fun emit(value: List<PaymentInstrument>?) =
        buildList<SPPaymentItem> {
            // A null or empty list gives only AddPaymentMethod then TransferToRegister; once
            // instruments exist, these two fixed entries come last in the reverse order.
            if (value.isNullOrEmpty()) {
                add(SPPaymentItem.AddPaymentMethod)
                add(SPPaymentItem.TransferToRegister)

            } else {

                // Default instruments come first, and each group is sorted by ascending priority,
                // so a default at priority 5 still precedes another instrument at priority 1.
                val (defaults: List<PaymentInstrument>, others: List<PaymentInstrument>) = value.partition { it.defaultPaymentInstrument }
                addAll(defaults.sortedBy { it.priority }.map { SPPaymentItem.Instrument(it) })
                addAll(others.sortedBy { it.priority }.map { SPPaymentItem.Instrument(it) })
                add(SPPaymentItem.TransferToRegister)
                add(SPPaymentItem.AddPaymentMethod)
            }
        }.let { downstream.emit(value = it) }

}
