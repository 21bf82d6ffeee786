/*
 * Maps a store JSON object onto Store. It reads id, number and name as required fields, and reads
 * the address and opening-hour fields through asStringOrNull when they are present.
 */
package no.prinelor.bella.data.remote.api.http

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import no.prinelor.bella.data.model.Store

class StoreDeserializer : JsonDeserializer<Store> {

    /**
     * The id is read as a number and turned into text, so 42 becomes "42"; a missing id, number or
     * name fails the whole parse.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Store {
        val obj = json.asJsonObject
        return Store(
                id = obj.get("id").asLong.toString(),
                number = obj.get("number").asString,
                name = obj.get("name").asString,
                street = obj.get("street")?.asStringOrNull(),
                zipCode = obj.get("zipCode")?.asStringOrNull(),
                city = obj.get("city")?.asStringOrNull(),
                openingHoursToday = obj.get("openingHoursToday")?.asStringOrNull(),
                openingHoursWeekdays = obj.get("openingHoursWeekdays")?.asStringOrNull(),
                openingHoursSaturdays = obj.get("openingHoursSaturdays")?.asStringOrNull(),
                openingHoursSundays = obj.get("openingHoursSundays")?.asStringOrNull(),
                openingHourDeviations = (obj.get("openingHourDeviations")?.asJsonArray?.mapNotNull {
                    // Each deviation is built inside runCatching, so one lacking openingHoursDate
                    // or status is dropped instead of failing the store; a missing array gives an
                    // empty list.
                    runCatching {
                        Store.OpeningHourDeviation(
                                openingHoursDate = it.asJsonObject.get("openingHoursDate").asString,
                                openingTime = it.asJsonObject.get("openingTime")?.asStringOrNull(),
                                closingTime = it.asJsonObject.get("closingTime")?.asStringOrNull(),
                                status = it.asJsonObject.get("status").asString,
                        )
                    }.getOrNull()
                }) ?: emptyList()
        )
    }
}
