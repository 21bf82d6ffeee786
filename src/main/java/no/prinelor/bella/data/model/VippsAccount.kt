/*
 * Holds a bank account for Gson, which maps the snake_case JSON keys onto the three required
 * names; bank is optional and keeps its field name.
 */
package no.prinelor.bella.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VippsAccount(
        @SerializedName("account_name")
        val accName: String,
        @SerializedName("account_number")
        val accNumber: String,
        @SerializedName("bank_name")
        val bankName: String,
        val bank: Bank? = null) : Serializable
