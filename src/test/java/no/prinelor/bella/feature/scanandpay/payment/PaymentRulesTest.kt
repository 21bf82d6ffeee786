/*
 * Checks two payment rules on plain values, with no app start. buildDataJson turns a cart and a
 * store into one JSON text. PaymentItemsFlow turns a flow of instrument lists into the ordered
 * list of choices. offered() reads that list and names each choice by its instrument id, or by
 * class name for the two fixed entries.
 */
package no.prinelor.bella.feature.scanandpay.payment

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import no.prinelor.bella.data.model.PublicStore
import no.prinelor.bella.feature.scanandpay.data.Cart
import no.prinelor.bella.feature.scanandpay.data.PaymentInstrument
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * What the user signs for a payment, and the order in which the payment methods are offered.
 */
class PaymentRulesTest {

    @Test
    fun theDataToSignNamesTheStoreTheAmountAndTheTripAsStrings() {
        // Amount and payment reference come out as quoted strings, so 129.9 stays "129.9"; the
        // store's name and GLN come from the PublicStore.
        val cart = Cart("cart-1", total = 129.9, paymentReference = "1714563909000")

        assertEquals(
            "{\"globalLocationNumber\":\"7080000000012\",\"merchantName\":\"Butikken\",\"grossAmount\":\"129.9\"," +
                "\"currency\":\"NOK\",\"transactionId\":\"cart-1\",\"timestamp\":\"1714563909000\"}",
            buildDataJson(cart, PublicStore("1234", "Butikken", "7080000000012"))
        )
    }

    /**
     * Only id, priority and the default flag vary; the masked card number is "****" plus the id.
     */
    private fun instrument(id: String, priority: Int, default: Boolean = false) =
        PaymentInstrument(id, "PAYMENT_CARD", "****$id", priority, default, "Aera", "VISA", null)

    /**
     * The flow emits one list, so first() is the whole result.
     */
    private fun offered(instruments: List<PaymentInstrument>?) =
        runBlocking { PaymentItemsFlow(flowOf(instruments)).first() }
            .map { (it as? SPPaymentItem.Instrument)?.paymentInstrument?.identifierId ?: it.javaClass.simpleName }

    @Test
    fun defaultInstrumentsComeFirstThenTheOthersByPriorityThenTheRegisterAndAddingACard() {
        // The input reaches the flow as c, d2, b, d1, a. Defaults lead with the lower priority
        // first: d2 (1) before d1 (5). Among the rest, c and b tie at priority 2 and keep their
        // input order.
        assertEquals(
            listOf("d2", "d1", "c", "b", "a", "TransferToRegister", "AddPaymentMethod"),
            offered(listOf(instrument("a", 3), instrument("d1", 5, true), instrument("b", 2),
                instrument("d2", 1, true), instrument("c", 2)).reversed())
        )
    }

    @Test
    fun withoutInstrumentsAddingACardComesFirst() {
        // With no instruments, null or empty alike, adding a card moves ahead of paying at the
        // register.
        assertEquals(listOf("AddPaymentMethod", "TransferToRegister"), offered(null))
        assertEquals(listOf("AddPaymentMethod", "TransferToRegister"), offered(emptyList()))
    }
}
