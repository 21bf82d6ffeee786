/*
 * Submits a scan-and-pay payment for a cart and checks its outcome. pay encodes verification
 * fields from the cart and store in base64. It then posts an initiate request with a fresh random
 * transaction id and maps the HTTP result to Success, or to a Failure that carries the server's
 * error message. getStatus reads the cart's payment status on the IO dispatcher. Once that status
 * is success, it fetches the receipt through SPReceiptService. pay needs the cart to already have
 * a payment reference.
 */
package no.prinelor.bella.feature.scanandpay.payment

import com.google.gson.Gson

import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import no.prinelor.bella.data.model.PublicStore
import no.prinelor.bella.feature.scanandpay.data.Cart
import no.prinelor.bella.feature.scanandpay.data.PaymentInstrument
import no.prinelor.bella.feature.scanandpay.data.PaymentStatus
import no.prinelor.bella.feature.scanandpay.data.api.PaymentApi
import no.prinelor.bella.tools.HttpResponse
import no.prinelor.bella.tools.HttpResponse.Failure
import no.prinelor.bella.tools.HttpResponse.Success
import no.prinelor.bella.tools.extensions.toBase64String

import timber.log.Timber

class SPPaymentService(
    private val paymentApi: PaymentApi,
    private val receiptService: SPReceiptService,
    private val gson: Gson = Gson()
) {
    suspend fun pay(cart: Cart, store: PublicStore, instrument: PaymentInstrument, cryptoGram: String): HttpResponse<Unit> {
        // The nonce is the cart id followed by the payment reference before base64, so id "c1" and
        // reference "r9" give "c1r9". Without a reference no request is sent and an empty Failure
        // is returned.
        val encodedNonce = cart.id + (cart.paymentReference ?: return Failure())
        val nonce = encodedNonce.toByteArray().toBase64String()
        val dataStr = buildDataJson(cart, store).toByteArray().toBase64String()

        val transactionId = UUID.randomUUID().toString()
        val initiateRequest = mapOf(
            "externalTransactionId" to transactionId,
            "paymentInstrumentIdentifierId" to instrument.identifierId,
            "grossAmount" to cart.total,
            "globalLocationNumber" to store.GLN,
            "customerVerificationData" to mapOf(
                "nonce" to nonce,
                "cryptogram" to cryptoGram,
                "signedData" to dataStr
            )
        )

        // Exceptions thrown by the request are logged and turned into a plain Failure by the
        // trailing elvis.
        return runCatching<HttpResponse<Unit>> {
            val response = paymentApi.postInitiate(cart.id, initiateRequest)
            // Only code 200 counts as paid; any other code, including other 2xx codes, goes to the
            // error branch.
            if (response.raw().code == 200) {
                Success(Unit)
            } else {
                // A missing or unparsable error body gives null here, so the Failure message
                // becomes an empty string.
                val errorBody = runCatching {
                    gson.fromJson(response.errorBody()?.string(), PaymentError::class.java)
                }.getOrNull()
                Failure(errorBody?.message.orEmpty())
            }
        }.onFailure {
            Timber.w("Couldn't pay")
        }.getOrNull() ?: Failure()
    }

    suspend fun getStatus(cartId: String): PaymentStatus? = withContext(Dispatchers.IO) {
        val statusDto = runCatching { paymentApi.getStatus(cartId) }
            .onFailure { Timber.w(it, "Couldn't get payment status") }
            .getOrNull()
        // A failed lookup, or any status other than "success" or "pending", yields null. A success
        // with no receipt transaction id, or with no receipt found, also yields null.
        when (statusDto?.status) {
            "success" -> {
                val transactionId = statusDto?.receiptTransactionId ?: return@withContext null
                val receipt = receiptService.getReceipt(transactionId) ?: return@withContext null
                PaymentStatus.Success(receipt)
            }
            "pending" -> PaymentStatus.Pending
            else -> null
        }
    }

    data class PaymentError(
        val message: String
    )
}
