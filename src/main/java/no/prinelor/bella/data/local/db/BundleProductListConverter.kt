/*
 * Saves the bundled products of a campaign offer as a JSON string and rebuilds the typed list when
 * a row is loaded.
 */
package no.prinelor.bella.data.local.db

import androidx.room.TypeConverter
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import no.prinelor.bella.data.model.CampaignOffer

class BundleProductListConverter {
    /**
     * Gson yields null for an empty column, and the elvis fallback turns that into an empty
     * mutable list.
     */
    @TypeConverter
    fun fromJson(value: String): MutableList<out CampaignOffer.BundledProduct> = Gson().fromJson<MutableList<out CampaignOffer.BundledProduct>>(
        value,
         getType()
    ) ?: mutableListOf<CampaignOffer.BundledProduct>()

    @TypeConverter
    fun toJson(value: MutableList<out CampaignOffer.BundledProduct>?): String =
        if (nonNullValue(value = value)) {
            Gson().toJson(
                value!!, getType() )
        } else ""

    /**
     * The anonymous subclass keeps the generic argument at runtime, so Gson builds BundledProduct
     * objects rather than plain maps.
     */
    private fun getType() = object : TypeToken<MutableList<out CampaignOffer.BundledProduct>>() {}.type
}
