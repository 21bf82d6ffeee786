/*
 * Writes the receipt summaries list to a single JSON text column and parses it back into summary
 * objects when Room loads the row.
 */
package no.prinelor.bella.data.local.db

import androidx.room.TypeConverter
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import no.prinelor.bella.data.model.ReceiptSummary

class ReceiptSummariesMutableListConverter {
    /**
     * Empty text makes Gson return null, so the fallback supplies a fresh empty list.
     */
    @TypeConverter
    fun fromJson(value: String): MutableList<ReceiptSummary> = Gson().fromJson<MutableList<ReceiptSummary>>(
        value,
         getType()
    ) ?: mutableListOf()

    @TypeConverter
    fun toJson(value: MutableList<ReceiptSummary>?): String =
        if (nonNullValue(value = value)) {
            Gson().toJson(
                value!!,
                getType()
            )
        } else ""

    /**
     * Without this captured generic type Gson would produce untyped maps instead of ReceiptSummary
     * items.
     */
    private fun getType() = object : TypeToken<MutableList<ReceiptSummary>>() {}.type
}
