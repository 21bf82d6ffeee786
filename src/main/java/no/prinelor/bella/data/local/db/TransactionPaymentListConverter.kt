/*
 * Stores a transaction's payments list as JSON text and rebuilds the typed list on load.
 */
package no.prinelor.bella.data.local.db

import androidx.room.TypeConverter
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import no.prinelor.bella.data.model.Transaction

class TransactionPaymentListConverter {
    /**
     * Gson returns null for an empty column, and the fallback turns it into an empty list, so
     * callers never receive null here.
     */
    @TypeConverter
    fun fromJson(value: String): MutableList<out Transaction.Payment> = Gson().fromJson<MutableList<out Transaction.Payment>>(
        value,
         getType()
    ) ?: mutableListOf()

    @TypeConverter
    fun toJson(value: MutableList<out Transaction.Payment>?): String =
        if (nonNullValue(value = value)) {
            Gson().toJson(
                value!!, getType()
            )
        } else ""

    /**
     * The captured generic type makes Gson create Transaction.Payment objects rather than maps.
     */
    private fun getType() = object : TypeToken<MutableList<out Transaction.Payment>>() {}.type
}
