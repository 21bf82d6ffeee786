/*
 * Turns a product list into a JSON text column and parses that text back into products.
 */
package no.prinelor.bella.data.local.db

import androidx.room.TypeConverter
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import no.prinelor.bella.data.model.Product

class ProductListConverter {
    /**
     * A blank column parses to null in Gson; the fallback returns an empty list so callers get a
     * list.
     */
    @TypeConverter
    fun fromJson(value: String): MutableList<out Product> = Gson().fromJson<MutableList<out Product>>(
            value, getType()
    ) ?: mutableListOf<Product>()

    @TypeConverter
    fun toJson(value: MutableList<out Product>?): String = if (nonNullValue(value = value)) {
        // The list is passed without a non-null assertion, but the check above already gates it.
        Gson().toJson(value, getType())
    } else ""

    private fun getType() = object : TypeToken<MutableList<out Product>>() {}.type
}
