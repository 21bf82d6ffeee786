/*
 * Converts one discount JSON object into a DiscountOffer. It reads the nested type object for
 * typeCode and typeDescription. It sets hasViewed, offerHeader and offerCounter to fixed starting
 * values whatever the JSON holds.
 */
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
    val type = jo.get("type") as JsonObject?
    val nullable = DiscountOffer(
      id = jo.get("code").asString,
      discountHeaderText = jo.get("desc")?.asString ?: "",
      discountSubheaderText = jo.get("note")?.asString,
      discountDescriptionText = jo.get("internalDescription")?.asString,
      productUnit = jo.get("productUnit")?.asString,
      imageUrl = jo.get("imageUrl")?.asString,
      hasViewed = false,
      pushImageUrl = jo.get("pushImageUrl2")?.asString,
      urlVideo = jo.get("videoUrl")?.asString,
      urlMarketing = jo.get("marketingUrl")?.asString,
      buttonText = jo.get("buttonText")?.asString,
      validFrom = jo.get("start")?.asLong ?: -1,
      validTo = jo.get("stop")?.asLong ?: -1,
      value = jo.get("value")?.asDouble ?: 0.0,
      typeCode = type?.get("code")?.asString,
      typeDescription = type?.get("desc")?.asString,
      gtins = (jo.get("gtins") as JsonArray?)?.toList()?.mapNotNull { it.asString }?.filter { !it.isBlank() }
        ?: emptyList(),
      headerId = jo.get("header")?.asLong ?: -1,
      offerHeader = DiscountOffer.Header.EMPTY,
      activator = jo.get("activator")?.asString,
      isActivated = jo.get("activated").asBoolean,
      offerCounter = null,
      marketingObjective = jo.get("marketingObjective")?.asString
    )
    return nullable
  }
}
