/*
 * Maps a customer JSON object and its nested "profile" object onto User; customer_id and profile
 * are required, while the other fields tolerate absence or JSON null.
 */
package no.prinelor.bella.data.remote.api.http

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import no.prinelor.bella.data.model.User

class UserDeserializer : JsonDeserializer<User> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): User {
        val jsonEntry = json.asJsonObject
        val profile = jsonEntry["profile"].asJsonObject
        // The actions integers are joined as text, so [3, 7] becomes "3,7"; a missing phone number
        // becomes an empty string rather than null.
        return User(
                userId = jsonEntry["customer_id"].asString,
                idpId = jsonEntry["pseudo_id"]?.takeUnless { it.isJsonNull }?.asString,
                storeboxId = jsonEntry["storebox_id"]?.takeUnless { it.isJsonNull }?.asString,
                actions = profile["actions"]?.takeUnless { it.isJsonNull }?.asJsonArray
                        ?.mapNotNull { it.asInt.toString() }
                        ?.joinToString(","),
                phoneNumber = profile["mobile_number"]?.takeUnless { it.isJsonNull }?.asString ?: "",
                registrationDate = jsonEntry["created_at"]?.takeUnless { it.isJsonNull }?.asString,
        )
    }

}
