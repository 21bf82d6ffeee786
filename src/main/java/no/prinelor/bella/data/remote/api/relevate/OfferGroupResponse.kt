/*
 * Gson model mapping the JSON offerGroup field to a nullable coupons list.
 */
package no.prinelor.bella.data.remote.api.relevate

import com.google.gson.annotations.SerializedName

import no.prinelor.bella.data.model.Coupon

data class OfferGroupResponse(
    @SerializedName("offerGroup") val coupons: List<Coupon>?
)
