/*
 * Maps one campaign JSON object onto a CampaignOffer, filling most missing fields with empty
 * strings, zero, false or fixed defaults. The image URL falls back from the offer to its products.
 * The validity window is the date range in validDates that contains the current moment. Dates are
 * read through the companion's parseDate extension, which turns any missing or unparsable value
 * into the current time, so validFrom and validTo are never null.
 */
package no.prinelor.bella.data.remote.api.http

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import no.prinelor.bella.data.model.CampaignOffer
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import java.lang.reflect.Type

class CampaignOfferDeserializer : JsonDeserializer<CampaignOffer> {
  override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CampaignOffer {
    val jobject = json.asJsonObject
    // productId has no fallback, so an offer without it fails the whole deserialization.
    val productId = jobject["productId"].asLong
    val title = jobject["title"]?.asString ?: ""
    val subText = jobject["undertekst"]?.asString ?: ""
    // An empty top-level imageUrl falls through to the first bundled product whose imageUrl is not
    // blank. If there is none, the result is an empty string.
    val imageUrl = jobject["imageUrl"]?.asString?.takeIf { it.isNotEmpty() } ?: jobject["products"]?.asJsonArray
      ?.find { !it.asJsonObject["imageUrl"]?.asString.isNullOrBlank() }
      ?.asJsonObject?.get("imageUrl")?.asString ?: ""
    val mekanismeDeal = jobject["mekanismeDeal"]?.asString ?: ""
    val mekanismeOblat = jobject["mekanismeOblat"]?.asString ?: ""
    val mekanismePrisboks = jobject["mekanismePrisboks"]?.asString ?: ""
    val mekanismeSnakkeboble = jobject["mekanismeSnakkeboble"]?.asString ?: ""
    val mekanismeProsent = jobject["mekanismeProsent"]?.asInt ?: 0
    val prisKroner = jobject["prisKroner"]?.asString ?: ""
    val prisOerer = jobject["prisOerer"]?.asString ?: ""
    // Start of the date range that is currently active
    val validFrom =
      jobject["validDates"]?.asJsonArray?.find {
        // An entry qualifies only when its from is present and now lies strictly between from and
        // to. A missing to parses as now, which still passes isAfter only if the clock moves
        // between calls. Without any match, parseDate(null) makes validFrom the current time.
        it.asJsonObject["from"]?.asString != null &&
          it.asJsonObject["from"]?.asString.parseDate().isBefore(LocalDateTime.now()) &&
          it.asJsonObject["to"]?.asString.parseDate().isAfter(LocalDateTime.now())
      }?.asJsonObject?.get("from")?.asString.parseDate()
    // End of the date range that is currently active
    val validTo =
      jobject["validDates"]?.asJsonArray?.find {
        // This search runs separately from validFrom's, requiring to instead of from. So with
        // several ranges, each bound comes from the first entry satisfying its own test.
        it.asJsonObject["to"]?.asString != null &&
          it.asJsonObject["from"]?.asString.parseDate().isBefore(LocalDateTime.now()) &&
          it.asJsonObject["to"]?.asString.parseDate().isAfter(LocalDateTime.now())
      }?.asJsonObject?.get("to")?.asString.parseDate()

    val hasBeforePrice = jobject["hasBeforePrice"]?.asBoolean ?: false
    val beforePrice = jobject["beforePrice"]?.asDouble ?: 0.0
    // runCatching turns any prisEnhet value whose asString throws into an empty string rather than
    // an error.
    val prisEnhet: String = runCatching { jobject["prisEnhet"]?.asString }.getOrNull() ?: ""
    val sammensattProduct = jobject["sammensattProduct"]?.asBoolean ?: false
    val harPant = jobject["harPant"]?.asBoolean ?: false
    // Unlike the other flags, spydspiss defaults to true and impact to "a" when absent.
    val spydspiss = jobject["spydspiss"]?.asBoolean ?: true
    val impact = jobject["impact"]?.asString ?: "a"
    val promotion = jobject["promotion"]?.asBoolean ?: false
    val products = jobject["products"]?.asJsonArray?.mapNotNull {
      // Any product missing one of these fields, or holding a wrong type, throws inside
      // runCatching and is dropped by mapNotNull. The offer keeps only its complete products.
      runCatching {
        CampaignOffer.BundledProduct(
          epd = it.asJsonObject["epd"].asString,
          productSupplier = it.asJsonObject["productSupplier"].asString,
          productName = it.asJsonObject["productName"].asString,
          gtin = it.asJsonObject["gtin"].asJsonArray.map { it.asString },
          productId = it.asJsonObject["productId"].asString,
          imageUrl = it.asJsonObject["imageUrl"].asString
        )
      }.getOrNull()
    } ?: emptyList()

    return CampaignOffer(
      productId,
      title,
      subText,
      imageUrl,
      mekanismeDeal,
      mekanismeOblat,
      mekanismePrisboks,
      mekanismeSnakkeboble,
      mekanismeProsent,
      prisKroner,
      prisOerer,
      validFrom,
      validTo,
      hasBeforePrice,
      beforePrice,
      prisEnhet,
      hasMultipleProducts = sammensattProduct,
      hasDepot = harPant,
      isEmphasized = spydspiss,
      impact = impact,
      isBundle = promotion,
      bundledProducts = products
    )
  }

  companion object {
    // Falls back to the current time when the value is missing or not a zoned ISO date-time
    @JvmStatic
    fun String?.parseDate(): LocalDateTime {
      // toLocalDateTime keeps the wall-clock time written in the string and drops its zone. It
      // does not convert to the device zone, so "12:00+02:00" becomes 12:00 local.
      val parsed = runCatching {
        DateTimeFormatter.ISO_ZONED_DATE_TIME.parse(this, ZonedDateTime.FROM).toLocalDateTime()
      }.getOrNull()
      return parsed ?: LocalDateTime.now()
    }
  }
}
