package no.prinelor.bella.data.remote.api.http

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import no.prinelor.bella.data.model.DiscountOffer
import java.lang.reflect.Type

class DiscountOfferDeserializer : JsonDeserializer<DiscountOffer?> {
  override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): DiscountOffer {
    val jo = json.asJsonObject
    // "type" must be an object or absent, because any other value fails the cast.
    val type = jo.get("type") as JsonObject?
    val nullable = DiscountOffer(
      code = jo.get("code").asString,
      desc = jo.get("desc")?.asString ?: "",
      note = jo.get("note")?.asString,
      internalDescription = jo.get("internalDescription")?.asString,
      productUnit = jo.get("productUnit")?.asString,
      dutyText = jo.get("dutyText")?.asString,
      isNew = false,
      pushImageUrl2 = jo.get("pushImageUrl2")?.asString,
      videoUrl = jo.get("videoUrl")?.asString,
      marketingUrl = jo.get("marketingUrl")?.asString,
      buttonText = jo.get("buttonText")?.asString,
      start = jo.get("start")?.asLong ?: -1,
      stop = jo.get("stop")?.asLong ?: -1,
      value = jo.get("value")?.asDouble ?: 0.0,
      typeCode = type?.get("code")?.asString,
      typeDesc = type?.get("desc")?.asString,
      gtins = (jo.get("gtins") as JsonArray?)?.toList()?.mapNotNull { it.asString }?.filter { !it.isBlank() }
        ?: emptyList(),
      header = jo.get("header")?.asLong ?: -1,
      headerInfo = DiscountOffer.Header.EMPTY,
      activator = jo.get("activator")?.asString,
      activated = jo.get("activated").asBoolean,
      activatedAt = null,
      marketingObjective = jo.get("marketingObjective")?.asString
    )
    return nullable
  }
}
