/*
 * Gson maps the JSON keys to differently named properties through SerializedName.
 */
package no.prinelor.bella.data.remote.api.relevate.model

import com.google.gson.annotations.SerializedName

/**
 * Only rating is public; the private fields still count in equals and toString.
 */
data class PPReview(
    @SerializedName("aktivator")
    private val activator: String? = "Aktivator",
    @SerializedName("score")
    val rating: String?,
    @SerializedName("comment")
    private val comment: String?,
    @SerializedName("typeOfPriceCut")
    private val offerType: String?,
)
