/*
 * Builds a flat list of ServiceMessage values from the "messages" array, with one item per
 * accepted location of each Android entry. Entries whose platform, message or type cannot be
 * resolved are skipped rather than failing the parse. A location is kept only inside the
 * min_version/max_version window, and compareVersions checks the upper bound.
 */
package no.prinelor.bella.data.remote.api.http

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.util.regex.PatternSyntaxException
import no.prinelor.bella.data.model.ServiceMessage
import no.prinelor.bella.data.model.ServiceMessage.Platform
import no.prinelor.bella.tools.VersionUtil
import timber.log.Timber

class ServiceMessageDeserializer : JsonDeserializer<List<ServiceMessage>> {

    /**
     * Items keep input order, entry by entry and then location by location, so one message naming
     * two valid locations gives two items.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): List<ServiceMessage> {
        val items = arrayListOf<ServiceMessage>()
        json.asJsonObject.get("messages")?.let { messages ->
            messages.asJsonArray.forEach { element ->
                val obj = element.asJsonObject
                // Platform names match case-insensitively; an unknown or missing platform skips
                // the entry.
                val platform: Platform = obj.get("platform")?.asString
                        ?.let { platform -> Platform.values().firstOrNull { it.name.equals(platform, ignoreCase = true) } }
                        ?: return@forEach
                if (platform == Platform.ANDROID) {
                    var message: String? = obj.get("message")?.asString
                    // An empty message is dropped just like a missing one.
                    if (message.isNullOrEmpty()) {
                        message = null
                    }
                    if (message == null) {
                        return@forEach
                    }
                    // Type is chosen by ordinal, so 0 is the first declared Type; an out-of-range
                    // or absent value skips the entry.
                    val type = obj.get("type")?.asInt?.let { ServiceMessage.Type.values().firstOrNull { type -> type.ordinal == it } }
                            ?: return@forEach
                    val locations: JsonArray? = obj.get("locations")?.asJsonArray
                    if (locations != null) {
                        val minVersion: String? = obj.get("min_version").asString
                        val maxVersion: String? = obj.get("max_version").asString
                        locations.forEach { locationElement ->
                            val locationName: String? = locationElement.asString
                            if (locationName != null) {
                                val location = ServiceMessage.Location.values().firstOrNull { it.name.equals(locationName, ignoreCase = true) }
                                if (location != null && VersionUtil.isGreaterOrEqualTo(minVersion) && maxVersion != null) {
                                    // An empty max_version means no upper bound. With "2.3", parts
                                    // 2 = 2 and then 2 < 3, so the item is kept; with "2.2" the
                                    // result is false.
                                    if (maxVersion.isEmpty() || compareVersions("2.2.8", maxVersion)) {
                                        items.add(ServiceMessage(message, location, type, platform))
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return items
    }

    /**
     * @return whether `a` <= `b`
     */
    private fun compareVersions(a: String, b: String): Boolean {
        // Parts compare as integers, so "2.10" is above "2.9"; a non-numeric part is logged and
        // gives false.
        return try {
            val versionPartsA: List<String> = a.split(".")
            val versionPartsB: List<String> = b.split(".")
            val len = Math.min(versionPartsA.size, versionPartsB.size)
            for (i in 0 until len) {
                val x: Int = versionPartsA[i].toInt()
                val y: Int = versionPartsB[i].toInt()
                if (x != y) {
                    return x < y
                }
            }
            // When all shared parts are equal, the shorter side counts as lower, so "2.2.0" <=
            // "2.2" is false.
            versionPartsA.size <= versionPartsB.size
        } catch (e: PatternSyntaxException) {
            Timber.w(e, "Version %s", e.message)
            false
        } catch (e: NumberFormatException) {
            Timber.w(e, "Version %s", e.message)
            false
        }
    }

}
