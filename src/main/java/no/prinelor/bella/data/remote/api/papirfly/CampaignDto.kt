/*
 * Gson model of one campaign from the campaign endpoint, holding its regional offers, disclaimers
 * and validity strings.
 */
package no.prinelor.bella.data.remote.api.papirfly

import com.google.gson.annotations.SerializedName
import no.prinelor.bella.data.model.CampaignOffer

/**
 * The JSON object under offers is read into region, and the list under disclaimerText is read into
 * disclaimers.
 */
data class CampaignDto(

    @field:SerializedName("offers")
    val region: Region,

    @SerializedName("disclaimerText")
    val disclaimers: List<Disclaimer>,

    val validFrom: String = "",
    val validTo: String = "",
) {
    data class Region(

        val offers: List<CampaignOffer> = emptyList(),

        val remaId: String = "",
        val regionName: String = "",
    ) {
        companion object
    }

    data class Disclaimer(
        val remaId: String = "",
        @SerializedName("disclaimerText")
        val text: String = ""
    )
}
