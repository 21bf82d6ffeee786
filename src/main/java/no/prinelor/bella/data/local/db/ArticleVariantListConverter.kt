/*
 * Stores a list of article variants in one text column as JSON and reads it back with the same
 * element type.
 */
package no.prinelor.bella.data.local.db

import androidx.room.TypeConverter
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import no.prinelor.bella.data.model.Article

class ArticleVariantListConverter {
    /**
     * An empty string, which toJson writes when the list is rejected, makes Gson return null, so
     * reading it yields an empty list.
     */
    @TypeConverter
    fun fromJson(value: String): MutableList<out Article.Variant> = Gson().fromJson<MutableList<out Article.Variant>>(
        value,
        getType()
    ) ?: mutableListOf<Article.Variant>()

    @TypeConverter
    fun toJson(value: MutableList<out Article.Variant>?): String =
        if (nonNullValue(value = value)) {
            Gson().toJson(
                value!!,
                getType()
            )
        } else ""

    private fun getType() = object : TypeToken<MutableList<out Article.Variant>>() {}.type
}
