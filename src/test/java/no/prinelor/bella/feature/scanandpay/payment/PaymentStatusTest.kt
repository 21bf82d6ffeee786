/*
 * Runs one whole trip through the app's services against the test server: start at store 1234, add
 * one milk by GTIN, end the trip, load instruments, pay with the first one. The same cart's status
 * is then asked for twice, and the two answers differ, so each poll moves the payment on.
 */
package no.prinelor.bella.feature.scanandpay.payment

import kotlinx.coroutines.runBlocking
import no.prinelor.bella.AppJobTest
import no.prinelor.bella.tools.HttpResponse
import no.prinelor.bella.feature.scanandpay.data.PaymentStatus
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingTripUseCase
import no.prinelor.bella.feature.scanandpay.usecase.SPGtin
import no.prinelor.bella.service.PublicStoreService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext

/**
 * The states that the payment screen's status poll ends on: none for a cart the server doesn't know,
 * pending while the payment settles, then success with the trip's receipt.
 */
class PaymentStatusTest : AppJobTest() {

    @Test
    fun theStatusIsPendingUntilThePaymentSettlesThenCarriesTheReceipt() = runBlocking {
        signIn()
        val koin = GlobalContext.get()
        val trip = koin.get<SPShoppingTripUseCase>()
        // These steps fill the trip's cart, store and instruments, which the !! reads below need.
        trip.start(koin.get<PublicStoreService>().get("1234")!!)
        trip.addPieceOfProduct(SPGtin.Unclassified("7038010000010"))
        trip.endShoppingTrip()
        trip.updatePaymentInstruments()
        val payments = koin.get<SPPaymentService>()
        val cart = trip.cart.value!!

        // A cart the server doesn't know gives null, not a failed status.
        assertNull(payments.getStatus("cart-unknown"))
        // The last argument is sent as the signature.
        assertTrue(payments.pay(cart, trip.store!!, trip.paymentInstruments.value!!.first(), "c2lnbmF0dXJl") is HttpResponse.Success)
        // The first poll after paying is Pending; the second returns Success with a receipt whose
        // gross total matches the cart's within 0.001.
        assertEquals(PaymentStatus.Pending, payments.getStatus(cart.id))
        val receipt = (payments.getStatus(cart.id) as PaymentStatus.Success).receipt
        assertEquals(cart.total, receipt.transaction.totalGross, 0.001)
    }
}
