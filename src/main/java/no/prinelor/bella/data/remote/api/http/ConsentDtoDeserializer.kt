/*
 * Builds a ConsentsDto from a JSON object whose keys are consent ids and whose values hold each
 * consent's fields. An optional children object under each consent is read one level deep into
 * child Consents, each with an empty children list.
 */
package no.prinelor.bella.data.remote.api.http

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import no.prinelor.bella.data.model.Consent
import no.prinelor.bella.data.remote.api.idp.IdpApi
import java.lang.reflect.Type

class ConsentDtoDeserializer : JsonDeserializer<IdpApi.ConsentsDto> {
  override fun deserialize(json: JsonElement, type: Type?, impl: JsonDeserializationContext?): IdpApi.ConsentsDto {
    val consentMembers = json.asJsonObject.entrySet()

    // title, text and version are required. The status is matched case-insensitively against
    // Consent.Status names, and a missing or unknown status becomes REJECTED.
    fun deserializeConsent(id: String, consentJson: JsonObject): Consent {
      return Consent(
        id = id,
        title = consentJson["title"].asString,
        text = consentJson["text"].asString,
        version = consentJson["version"].asString,
        status = consentJson["status"].asStringOrEmpty()
          .let { status -> Consent.Status.values().firstOrNull { it.name.equals(status, ignoreCase = true) } }
          ?: Consent.Status.REJECTED,
        children = emptyList()
      )
    }

    val consents = consentMembers.map { (id, value) ->
      val consent = deserializeConsent(id, value.asJsonObject)
      // A children value that is not an object yields an empty list instead of failing.
      val children: List<Consent> = runCatching { value.asJsonObject["children"]?.asJsonObject }.getOrNull()
        ?.entrySet()
        ?.map { (childId, childValue) ->
          deserializeConsent(childId, childValue.asJsonObject)
        } ?: emptyList()
      if (children.isEmpty()) consent else consent.copy(children = children)
    }

    return IdpApi.ConsentsDto(consents)
  }
}
