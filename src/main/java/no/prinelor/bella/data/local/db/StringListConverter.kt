/*
 * Saves a list of strings as a JSON array in one column and reads it back as a mutable list.
 */
package no.prinelor.bella.data.local.db

import androidx.room.TypeConverter
import com.google.common.reflect.TypeToken
import com.google.gson.Gson

class StringListConverter {

    /**
     * Text stored as "" by toJson parses to null, which is replaced by an empty list.
     */
    @TypeConverter
    fun fromJson(value: String): MutableList<out String> = Gson().fromJson<MutableList<out String>>(
            value, getType()) ?: mutableListOf<String>()

    @TypeConverter
    fun toJson(value: MutableList<out String>?): String = if (nonNullValue(value = value)) {
        Gson().toJson(value!!, getType())
    } else ""

    private fun getType() = object : TypeToken<MutableList<out String>>() {}.type
}
