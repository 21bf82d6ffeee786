/*
 * Keeps a list of receipt months in one column as JSON text and restores it on read.
 */
package no.prinelor.bella.data.local.db

import androidx.room.TypeConverter
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import no.prinelor.bella.data.model.ReceiptMonth

class ReceiptMonthListConverter {
    /**
     * Reading the "" that toJson stores for a rejected list gives null from Gson, which becomes an
     * empty list here.
     */
    @TypeConverter
    fun fromJson(value: String): MutableList<ReceiptMonth> = Gson().fromJson<MutableList<ReceiptMonth>>(
        value,
         getType()
    ) ?: mutableListOf()

    @TypeConverter
    fun toJson(value: MutableList<ReceiptMonth>?): String =
        if (nonNullValue(value = value)) {
            Gson().toJson(
                value!!, getType())
        } else ""

    /**
     * The type token carries ReceiptMonth into Gson so elements deserialize as that class.
     */
    private fun getType() = object : TypeToken<MutableList<ReceiptMonth>>() {}.type
}
