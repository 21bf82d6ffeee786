/*
 * Holds a supplier read by Gson, whose SerializedName keys map the JSON fields.
 */
package no.prinelor.bella.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Supplier(
    @SerializedName("SupplierID") private val id : String,
    @SerializedName("GLN") private val gln : String,
    @SerializedName("Supplier") val name: String
) : Serializable
