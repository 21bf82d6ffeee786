/*
 * Wraps a remote shopping-trip API for a scan-and-pay flow: starting, resuming, ending and
 * cancelling trips, and adding, changing and removing cart items. Every public method runs on
 * Dispatchers.IO and wraps its API call in runCatching, so a thrown exception becomes a failed
 * Result rather than escaping. All methods except cancelCurrentTrip turn a response with a
 * non-null body into HttpResponse.Success and anything else into HttpResponse.Failure built from
 * parseErrorPayload. The failure message takes the decoded payload message first, then the
 * exception message, then an empty string. No state is kept between calls beyond the injected API,
 * user service and Gson.
 */
package no.prinelor.bella.feature.scanandpay.shopping

import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import no.prinelor.bella.feature.scanandpay.data.Cart
import no.prinelor.bella.feature.scanandpay.data.EndShoppingTripState
import no.prinelor.bella.feature.scanandpay.data.ShoppingTrip
import no.prinelor.bella.feature.scanandpay.data.api.DatemaApi
import no.prinelor.bella.feature.scanandpay.data.api.DatemaErrorPayload
import no.prinelor.bella.feature.scanandpay.usecase.SPGtin
import no.prinelor.bella.service.UserService
import no.prinelor.bella.tools.HttpResponse
import retrofit2.Response
import timber.log.Timber

/**
 * The Gson instance is only used to decode 4xx error bodies in parseErrorPayload.
 */
class SPShoppingTripService(
    private val api: DatemaApi,
    private val userService: UserService,
    private val gson: Gson = Gson()
) {
    suspend fun addPieceOfProduct(
        spGtin: SPGtin,
        storeNumber: String,
        tripId: String
    ): HttpResponse<Cart> = withContext(Dispatchers.IO) {
        val body = mutableMapOf<String, Any>()
        // GS1 input sends its gs1 field as the barcode data while the gtin argument still gets
        // spGtin.value, so the two can differ; other kinds send value in both places.
        body["barcode"] = mapOf(
            "data" to (if (spGtin is SPGtin.GS1) spGtin.gs1 else spGtin.value),
            "symbology" to 0
        )
        // Each call adds exactly one piece; larger amounts go through changeProductQuantity.
        body["quantity"] = 1

        val result = runCatching {
            api.postItemToCart(
                gtin = spGtin.value,
                storeNumber = storeNumber,
                tripId = tripId,
                requestBody = body
            )
        }
            .onFailure { Timber.w(it, "Couldn't add product by gtin to cart") }

        // A null body, which Retrofit gives for non-2xx responses, falls through to the failure
        // branch just like a thrown exception.
        result.getOrNull()
            ?.body()
            ?.let { cart ->
                HttpResponse.Success(cart)
            } ?: run {
            // When the call threw there is no response, so code is 0 and error is null, and the
            // message comes from the exception.
            val (code, error) = parseErrorPayload(result)
            HttpResponse.Failure(
                msg = error?.message
                    ?: result.exceptionOrNull()?.message
                    ?: "",
                code = code,
                body = error ?: Unit
            )
        }
    }

    suspend fun cancelCurrentTrip(
        tripId: String,
        storeNumber: String
    ): Boolean = withContext(Dispatchers.IO) {
        // The result is true whenever deleteTrip returns without throwing; the response itself is
        // not inspected.
        runCatching { api.deleteTrip(storeNumber, tripId) }
            .onFailure { Timber.w("Couldn't cancel the the trip") }
            .isSuccess
    }

    suspend fun changeProductQuantity(
        targetQuantity: Int,
        gtin: String,
        storeNumber: String,
        tripId: String,
        itemId: String
    ): HttpResponse<Cart> = withContext(Dispatchers.IO) {
        // The target quantity travels twice, as a string argument and as an Int in the body.
        val body = mutableMapOf<String, Any>("quantity" to targetQuantity)
        val result = runCatching {
            api.putItemChangeToCart(
                gtin = gtin,
                quantity = targetQuantity.toString(),
                storeNumber = storeNumber,
                tripId = tripId,
                itemId = itemId,
                requestBody = body
            )
        }
            .onFailure { Timber.w(it, "Couldn't change item quantity") }

        result.getOrNull()
            ?.body()
            ?.let { cart ->
                HttpResponse.Success(cart)
            } ?: run {
            val (code, error) = parseErrorPayload(result)
            HttpResponse.Failure(
                msg = error?.message
                    ?: result.exceptionOrNull()?.message
                    ?: "",
                code = code,
                body = error ?: Unit
            )
        }
    }

    suspend fun createNewTrip(storeNumber: String): HttpResponse<Pair<String, Cart>> =
        withContext(Dispatchers.IO) {
            val result = runCatching { api.postCreateTrip(storeNumber) }
            // A trip whose cart is null is turned into a failure here; parseErrorPayload then sees
            // a 2xx code, e.g. 200, decodes nothing, and the failure carries code 200, an empty
            // message and body Unit.
            val response: HttpResponse<ShoppingTrip> = result.getOrNull()
                ?.body()
                ?.takeIf { it.cart != null }
                ?.let { newTrip -> HttpResponse.Success(newTrip) }
                ?: run {
                    val (code, error) = parseErrorPayload(result)
                    HttpResponse.Failure(
                        msg = error?.message
                            ?: result.exceptionOrNull()?.message
                            ?: "",
                        code = code,
                        body = error ?: Unit
                    )
                }
            // A failure passes through unchanged. A trip without a cart is a failure above, so !!
            // holds.
            response.map {
                Pair(
                    it.id,
                    it.cart!!
                )
            }
        }

    suspend fun endTrip(storeNumber: String, tripId: String): HttpResponse<ShoppingTrip> =
        withContext(Dispatchers.IO) {
            // Without a user the barcode data is just the two-character prefix with nothing after
            // it.
            val user = userService.getUser()
            val userId = user?.userId ?: ""
            // Customer barcode: "0$" followed by the user id
            val barcode = mapOf(
                "data" to "0\$$userId",
                "symbology" to 0
            )
            val body = mapOf("barcode" to barcode)
            val result = runCatching {
                api.putEndTrip(
                    storeNumber = storeNumber,
                    tripId = tripId,
                    include = "cart",
                    requestBody = body
                )
            }
                .onFailure { Timber.w(it, "Couldn't get end the trip") }

            // The success value is the whole ShoppingTrip, not only its cart.
            result.getOrNull()
                ?.body()
                ?.let { cart -> HttpResponse.Success(cart) }
                ?: run {
                    val (code, error) = parseErrorPayload(result)
                    HttpResponse.Failure(
                        msg = error?.message
                            ?: result.exceptionOrNull()?.message
                            ?: "",
                        code = code,
                        body = error ?: Unit
                    )
                }
        }

    suspend fun getEndTripState(
        storeNumber: String,
        tripId: String,
        includeCart: Boolean
    ): HttpResponse<EndShoppingTripState> = withContext(Dispatchers.IO) {
        val result = runCatching {
            api.getEndTripState(
                storeNumber = storeNumber,
                tripId = tripId,
                include = if (includeCart) "cart" else null
            )
        }
            .onFailure { Timber.w("Couldn't get end the trip") }

        result.getOrNull()
            ?.body()
            ?.let {
                HttpResponse.Success(it)
            } ?: run {
            val (code, error) = parseErrorPayload(result)
            HttpResponse.Failure(
                msg = error?.message
                    ?: result.exceptionOrNull()?.message
                    ?: "",
                code = code,
                body = error ?: Unit
            )
        }
    }

    suspend fun removeItemFromCart(
        gtin: String,
        storeNumber: String,
        tripId: String,
        itemId: String
    ): HttpResponse<Cart> = withContext(Dispatchers.IO) {
        val result = runCatching {
            api.deleteItemFromCart(
                gtin = gtin,
                storeNumber = storeNumber,
                tripId = tripId,
                itemId = itemId,
                include = "cart"
            )
        }
            .onFailure { Timber.w(it, "Couldn't delete item from cart") }

        result.getOrNull()
            ?.body()
            ?.let {
                HttpResponse.Success(it)
            } ?: run {
            val (code, error) = parseErrorPayload(result)
            HttpResponse.Failure(
                msg = error?.message
                    ?: result.exceptionOrNull()?.message
                    ?: "",
                code = code,
                body = error ?: Unit
            )
        }
    }

    suspend fun resumeTrip(storeNumber: String): HttpResponse<Pair<String, Cart>> =
        withContext(Dispatchers.IO) {
            // This runCatching catches the NullPointerException from cart!! when the latest trip's
            // state has no cart and returns a default Failure with no code or message; a Failure
            // from getEndTripState passes through map unchanged.
            kotlin.runCatching {
                // Trip id "0" refers to the latest trip
                getEndTripState(
                    tripId = "0",
                    storeNumber = storeNumber,
                    includeCart = true
                ).map { it.id to it.cart!! }
            }
                .getOrElse { HttpResponse.Failure() }
        }

    /**
     * Builds the status code and optional decoded error for the failure branches. Examples: a
     * thrown call gives (0, null); a 404 with a valid JSON error body gives (404, payload); a 500
     * gives (500, null) because only 400..499 is decoded; a 4xx body that Gson cannot parse gives
     * (code, null). Reading errorBody().string() consumes the body, so this is the only place it
     * is read.
     */
    private fun <T> parseErrorPayload(result: Result<Response<T>>)
            : Pair<Int, DatemaErrorPayload?> {
        val response = result.getOrNull()
        val payload = response
            ?.takeIf { it.code() in 400..499 }
            ?.errorBody()
            ?.string()
            ?.let { json ->
                kotlin.runCatching {
                    gson.fromJson(json, DatemaErrorPayload::class.java)
                }.getOrNull()
            }
        // A missing response, meaning the call threw, is reported as code 0.
        return (response?.code() ?: 0) to payload
    }
}
