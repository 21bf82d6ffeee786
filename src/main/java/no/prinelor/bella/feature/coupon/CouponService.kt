/*
 * Looks up a coupon for a code through the remote API and, only when that lookup yields a coupon,
 * activates it with a second call, both on the IO dispatcher. Each call turns an unsuccessful HTTP
 * status into an IllegalResponseException, which the shared mapper converts to a specific
 * CouponResponse; any other exception becomes Error. A separate method inactivates an offer group
 * and reports the outcome as a boolean.
 */
package no.prinelor.bella.feature.coupon

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import no.prinelor.bella.data.remote.IllegalResponseException
import no.prinelor.bella.data.remote.api.relevate.RelevateApi

import timber.log.Timber

class CouponService(val relevateApi: RelevateApi) {

    /**
     * The Success returned is built from the activation response's first coupon, not the lookup's;
     * a lookup result such as CodeExpired is passed through with no activation call.
     */
    suspend fun getAndActivateCoupon(code: String): CouponResponse {
        return withContext(Dispatchers.IO) {
            try {
                val response = relevateApi.getGroupOffers(code)
                if (response.isSuccessful) {
                    // A successful response with a null body, no coupons list or an empty list
                    // yields Error.
                    val coupon = response.body()?.coupons?.firstOrNull()
                    if (coupon != null) {
                        CouponResponse.Success(coupon)
                    } else {
                        CouponResponse.Error
                    }
                } else {
                    // Thrown inside the try so the catch below maps it by status, e.g. 482 becomes
                    // CodeExpired.
                    throw IllegalResponseException(response.code(), response.message())
                }
            } catch (ex: Exception) {
                mapExceptionToCouponResponse(ex)
            }
        }.let { couponsResponse ->
            when (couponsResponse) {
                is CouponResponse.Success -> {
                    withContext(Dispatchers.IO) {
                        try {
                            val response = relevateApi.postActivateGroupOffer(code)
                            if (response.isSuccessful) {
                                val coupon = response.body()?.coupons?.firstOrNull()
                                if (coupon != null) {
                                    CouponResponse.Success(coupon)
                                } else {
                                    CouponResponse.Error
                                }
                            } else {
                                throw IllegalResponseException(response.code(), response.message())
                            }
                        } catch (ex: Exception) {
                            mapExceptionToCouponResponse(ex)
                        }
                    }
                }
                else -> couponsResponse
            }
        }
    }

    /**
     * Returns true whenever the call completes without throwing; a thrown exception is logged with
     * the code and gives false.
     */
    suspend fun inactivateOfferGroup(code: String): Boolean {
        return withContext(Dispatchers.IO) {
            runCatching {
                relevateApi.postInactivateGroup(code)
            }
                .onFailure { Timber.w(it, "[$code] offer group inactivation failed") }
                .isSuccess
        }
    }

    // Maps the HTTP status of a failed coupon request to a coupon result
    private fun mapExceptionToCouponResponse(ex: Exception): CouponResponse {
        // Exceptions other than IllegalResponseException give a null code and fall through to
        // Error.
        return when ((ex as? IllegalResponseException)?.code) {
            480 -> CouponResponse.CodeUnknown
            481 -> CouponResponse.CodeAlreadyUsed
            482 -> CouponResponse.CodeExpired
            483 -> CouponResponse.CodeNotActiveYet
            486 -> CouponResponse.LimitReached
            else -> CouponResponse.Error
        }
    }

}
