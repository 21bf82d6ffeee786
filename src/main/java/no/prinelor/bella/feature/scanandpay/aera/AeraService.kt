/*
 * Wraps each AeraApi call in runCatching, logs the outcome with Timber and returns null (or false)
 * on failure instead of throwing. Auth sessions are built from a fixed locale, fixed module flags
 * and, when known, the user's phone number. Opening a wallet takes two steps. First,
 * getWalletSignRequest fetches the server's sign data, stores the nonce and the payload to be
 * signed in this instance, and returns a SignRequest. Then createWalletSession sends those stored
 * bytes with the given cryptogram, so it must be called afterwards on the same instance.
 */
package no.prinelor.bella.feature.scanandpay.aera

import id.aera.sdk.KeyType
import id.aera.sdk.SignRequest
import id.aera.sdk.SignType
import kotlinx.coroutines.coroutineScope
import no.prinelor.bella.feature.scanandpay.data.PaymentInstrument
import no.prinelor.bella.feature.scanandpay.data.api.AeraApi
import no.prinelor.bella.service.UserService
import no.prinelor.bella.tools.extensions.toBase64String
import timber.log.Timber

class AeraService(
    private val api: AeraApi,
    private val userService: UserService,
) {
    /**
     * Both fields are set together by getWalletSignRequest and read by createWalletSession, and
     * each successful fetch overwrites both.
     */
    private var walletSessionData: ByteArray? = null
    private var walletSessionNonce: ByteArray? = null

    /**
     * Every request built here uses the SCA key type, and only the sign type varies between
     * callers.
     */
    fun getSignRequest(
        tobesignedBytes: ByteArray,
        nonce: ByteArray,
        type: SignType,
    ): SignRequest {
        val request = SignRequest()
        request.signType = type
        request.keyType = KeyType.SCA
        request.nonce = nonce
        request.tobesignedBytes = tobesignedBytes
        return request
    }

    suspend fun createAuthSession(): String? =
        coroutineScope {
            val data = mutableMapOf<String, Any>()
            data["locale"] = "no"
            val flags = listOf("verify-by-ssn", "sdk-initialization")
            data["moduleFlags"] = flags
            val user = userService.getUser()
            // The identifiers entry is left out entirely when there is no user or the user has no
            // phone number.
            user?.phoneNumber?.let {
                val identifiers =
                    listOf(
                        mapOf(
                            "identifierType" to "MOBILE_NUMBER",
                            "identifierValue" to it,
                        ),
                    )
                data["identifiers"] = identifiers
            }
            runCatching {
                api.createAuthSession(data)
            }.onFailure {
                Timber.w(it, "Aera: Couldn't create auth session")
            }.onSuccess {
                Timber.i("Aera: Auth session created")
            }.getOrNull()?.identityModuleUrl
        }

    suspend fun createWalletSession(cryptogram: String): String? {
        // Before any successful getWalletSignRequest both fields are null, so nonce and signedData
        // are sent as empty strings.
        val data =
            mapOf(
                "nonce" to (walletSessionNonce?.toBase64String()?.trim() ?: ""),
                "cryptogram" to cryptogram,
                "signedData" to (walletSessionData?.toBase64String()?.trim() ?: ""),
            )
        return runCatching {
            api.createWalletSession(data)
        }.onFailure {
            Timber.w(it, "Aera: Couldn't create wallet session")
        }.onSuccess {
            Timber.i("Aera: Wallet session created")
        }.getOrNull()?.identityModuleUrl
    }

    suspend fun fetchPaymentInstruments(): List<PaymentInstrument>? =
        runCatching {
            api.postFindPaymentInstruments()
        }.onFailure {
            Timber.w(it, "Aera: Couldn't fetch payment instruments")
        }.onSuccess {
            Timber.i("Aera: Payment instruments fetched")
        }.getOrNull()?.paymentInstruments

    suspend fun getWalletSignRequest(): SignRequest? {
        val walletSignData =
            runCatching {
                api.getToBeSignedWalletSession()
            }.onFailure {
                Timber.w(it, "Aera: Couldn't fetch wallet session sign data")
            }.onSuccess {
                Timber.i("Aera: Wallet session sign data fetched")
            }.getOrNull()
        if (walletSignData == null) return null
        // The server's nonce string is signed as its raw UTF-8 bytes rather than being decoded
        // first.
        val nonce = walletSignData.responseInfo.nonce.toByteArray()
        walletSessionNonce = nonce
        // The exact bytes handed over for signing are kept, so createWalletSession later sends
        // Base64 of the same payload that was signed.
        val data = "{\"action\":\"open-wallet\",\"timestamp\":\"${walletSignData.responseInfo.timeStamp}\"}".toByteArray()
        walletSessionData = data
        return getSignRequest(data, nonce, SignType.AUTH)
    }

    suspend fun verifyAuthToken(authToken: String): Boolean {
        val response =
            runCatching {
                api.verifyAccessToken(authToken)
            }.onFailure {
                Timber.w(it, "Aera: Couldn't verify access token")
            }.onSuccess {
                Timber.i("Aera: Access token verified")
            }.getOrNull()
        // A 409 is only logged, and like any other non-200 code or a failed call it makes the
        // method return false.
        if (response?.raw()?.code == 409) {
            Timber.w("Aera: Access token verification: User conflict")
        }
        return response?.raw()?.code == 200
    }
}
