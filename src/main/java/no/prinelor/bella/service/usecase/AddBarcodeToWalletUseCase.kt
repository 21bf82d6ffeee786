/*
 * Builds a wallet loyalty-card payload: it first asks the Pay client whether the API is available,
 * then takes the first GTIN and the user's registration year, posts them through relevateApi, and
 * returns the response body as text, or null if unavailable, no GTIN, or the call fails.
 */
package no.prinelor.bella.service.usecase

import android.content.Context

import com.google.android.gms.pay.Pay

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.flow.firstOrNull

import no.prinelor.bella.data.remote.api.relevate.RelevateApi
import no.prinelor.bella.feature.barcode.BarcodeUseCase
import no.prinelor.bella.service.FeatureService
import no.prinelor.bella.service.UserService
import no.prinelor.bella.tools.call

import timber.log.Timber

class AddBarcodeToWalletUseCase(
    context: Context,
    private val relevateApi: RelevateApi,
    private val userService: UserService,
    featureService: FeatureService,
    private val barcodeUseCase: BarcodeUseCase,
) {

    val client = Pay.getClient(context)

    /**
     * suspendCoroutine bridges the task callbacks to a Boolean; failure resumes with false, and
     * takeIf turns false into a null result.
     */
    suspend fun getLoyaltyCardPayload(): String? = suspendCoroutine<Boolean> {
        // Request type 2; status 0 means the Pay API is available
        client.getPayApiAvailabilityStatus(2).apply {
            addOnSuccessListener { status ->
                it.resume(status == 0)
            }
            addOnFailureListener { _ ->
                it.resume(false)
            }
        }
    }.takeIf { it }?.let {
        val gtin = barcodeUseCase.gtinFlow.firstOrNull() ?: return@let null

        val user = userService.getUser()
        // A date shorter than four characters throws and yields null, so year is then left out of
        // the body.
        val year = runCatching {
            user?.registrationDate?.substring(0, 4)
        }.getOrNull()

        val body = mutableMapOf<String, String>().apply {
            year?.let { put("year", it) }
            put("id", gtin)
        }

        call {
            relevateApi.postWalletPass(body)
        }.onFailure {
            Timber.w("Could not fetch wallet loyalty card creation payload")
        }.getOrNull()?.string()
    }
}
