/*
 * Builds the app's Gson through GsonFactory in a Koin application of its own, then feeds it JSON
 * shaped like the servers' replies and compares the models that come out. Each test covers one
 * area: service messages filtered by platform, version and location; consents whose children are
 * keyed by name; offers and users mapped from the servers' field names, with defaults for fields
 * that are missing or null.
 */
package no.prinelor.bella.data

import com.google.gson.Gson
import no.prinelor.bella.data.model.Consent
import no.prinelor.bella.data.model.ServiceMessage
import no.prinelor.bella.data.model.User
import no.prinelor.bella.data.remote.api.http.ServiceMessageListTypeToken
import no.prinelor.bella.data.remote.api.idp.IdpApi
import no.prinelor.bella.data.remote.api.relevate.model.RemoteOffersDto
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.parameter.parametersOf
import org.koin.dsl.koinApplication
import org.koin.dsl.module

/**
 * The app's Gson setup turns the servers' JSON into the models by the deserializers' rules.
 */
class GsonFactoryTest {
    /**
     * A standalone Koin application, not the global one that the app starts, so no Application has
     * to run; the definition hands its scope and parameters to GsonFactory, and get() resolves the
     * Gson from it.
     */
    private val gson: Gson = koinApplication { modules(module { single { GsonFactory(this, it) } }) }.koin.get()

    @Test
    fun serviceMessagesKeepAndroidEntriesForThisVersionPerLocation() {
        // Only the first entry survives: the iOS entry fails on platform, the empty message is
        // dropped, and "Gammel" (max 2.2.7) and "Ny" (min 2.3) both fail on version, so the
        // running version must lie between them. "Android" matching shows that the platform
        // compare ignores case.
        val json = """{"messages": [
            {"platform": "Android", "message": "Driftsmelding", "type": 2, "locations": ["login", "profil", "nowhere"],
             "min_version": "2.0", "max_version": ""},
            {"platform": "ios", "message": "Bare iOS", "type": 1, "locations": ["login"], "min_version": "1", "max_version": ""},
            {"platform": "android", "message": "", "type": 1, "locations": ["login"], "min_version": "1", "max_version": ""},
            {"platform": "android", "message": "Gammel", "type": 1, "locations": ["login"], "min_version": "1", "max_version": "2.2.7"},
            {"platform": "android", "message": "Ny", "type": 1, "locations": ["login"], "min_version": "2.3", "max_version": ""}
        ]}"""
        val messages: List<ServiceMessage> = gson.fromJson(json, ServiceMessageListTypeToken().type)
        assertEquals(
            listOf(ServiceMessage.Location.LOGIN, ServiceMessage.Location.PROFIL).map {
                ServiceMessage("Driftsmelding", it, ServiceMessage.Type.WARNING, ServiceMessage.Platform.ANDROID)
            },
            messages
        )
    }

    @Test
    fun consentsAndTheirChildrenAreReadByKey() {
        val json = """{"personalPricing": {"title": "Personlige priser", "text": "t", "version": "3", "status": "Accepted",
            "children": {"pricing": {"title": "Priser", "text": "c", "version": "1", "status": "unknown"}}}}"""
        val consent = gson.fromJson(json, IdpApi.ConsentsDto::class.java).consents.single()
        assertEquals(Consent.Status.ACCEPTED, consent.status)
        // The child's id comes from its key "pricing", a status that matches none ("unknown")
        // reads as REJECTED, and a missing children object gives an empty list.
        assertEquals(listOf(Consent("pricing", "Priser", "c", "1", Consent.Status.REJECTED, emptyList())), consent.children)
    }

    @Test
    fun offersAndUserAreMappedFromTheirServerNames() {
        val offers = gson.fromJson("""{"offers": [{"code": "O1", "desc": "Melk", "activated": true, "header": 3,
            "gtins": ["7038010000737", " "], "type": {"code": "T", "desc": "Tilbud"}, "imageUrl": "https://bilder.example.no/o1.jpg"}]}""", RemoteOffersDto::class.java)
        val offer = offers.offers.single()
        assertEquals(listOf("O1", "Melk", "T", "Tilbud"), listOf(offer.id, offer.discountHeaderText, offer.typeCode, offer.typeDescription))
        // header 3 becomes headerId 3, and the absent validity dates fall back to -1.
        assertEquals(listOf(3L, -1L, -1L), listOf(offer.headerId, offer.validFrom, offer.validTo))
        // The blank GTIN " " is dropped.
        assertEquals(listOf("7038010000737"), offer.gtins)
        assertEquals(true, offer.isActivated)
        assertEquals("https://bilder.example.no/o1.jpg", offer.imageUrl)

        val user = gson.fromJson("""{"customer_id": "42", "pseudo_id": "p", "profile": {"actions": [3, 7]}}""", User::class.java)
        // The actions array [3, 7] is joined as "3,7", and the absent mobile_number reads as an
        // empty phoneNumber.
        assertEquals(User("42", idpId = "p", actions = "3,7", phoneNumber = ""), user)
        // Fields that the server sends as null read as unset.
        val unset = gson.fromJson("""{"customer_id": "42", "pseudo_id": null, "storebox_id": null, "created_at": null,
            "profile": {"mobile_number": null, "actions": null}}""", User::class.java)
        assertEquals(User("42", phoneNumber = ""), unset)
    }
}
