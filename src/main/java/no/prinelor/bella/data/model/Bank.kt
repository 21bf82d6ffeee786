/*
 * Serializable bank model whose bankId is read from and written to the JSON key "id" by Gson.
 */
package no.prinelor.bella.data.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Bank(
    @SerializedName("id") val bankId: String,
    val bic: String?,
    val name: String?
) : Serializable
