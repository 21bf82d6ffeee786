/*
 * Store record; SerializedName maps the JSON keys StoreId and StoreName onto number and name.
 */
package no.prinelor.bella.data.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PublicStore (

    @SerializedName("StoreId") val number: String,
    @SerializedName("StoreName") val name: String,
    val GLN: String
): Serializable
