/*
 * Builds offers with offer(), which fills every field but id, group, start and text with fixed
 * values, and checks the dashboard's two sort rules: HeaderPriorityComparator over groups and
 * offerComparator over a group's offers.
 */
package no.prinelor.bella.feature.home.dashboard

import no.prinelor.bella.data.model.DiscountOffer
import org.junit.Assert.assertEquals
import org.junit.Test

/** An offer of the given group, as the offers service stores it. */
internal fun offer(id: String, header: DiscountOffer.Header, validFrom: Long = 0, text: String = id) = DiscountOffer(
    id = id, discountHeaderText = text, discountSubheaderText = null, discountDescriptionText = null,
    productUnit = null, imageUrl = null, pushImageUrl = null, urlVideo = null, urlMarketing = null,
    buttonText = null, validFrom = validFrom, validTo = Long.MAX_VALUE, value = 10.0, typeCode = null,
    gtins = emptyList(), typeDescription = null, headerId = header.id, offerHeader = header, activator = id,
    isActivated = true, marketingObjective = null,
)

class DashboardRulesTest {
    private val personal = DiscountOffer.Header(id = 1, title = "Dine priskutt", priority = 1, code = "1")
    private val summer = DiscountOffer.Header(id = 5, title = "Sommer", priority = 5, code = "600")
    private val winter = DiscountOffer.Header(id = 6, title = "Vinter", priority = 5, code = "601")

    @Test
    fun headersOrderByPriorityThenByTheirNewestFirstOffer() {
        val groups = mapOf(
            winter to listOf(offer("w", winter, validFrom = 2_000)),
            summer to listOf(offer("s", summer, validFrom = 1_000)),
            personal to listOf(offer("p", personal)),
        )
        // Lower priority numbers come first, so personal (1) leads; winter and summer tie at 5,
        // and winter's offer starts at 2000, after summer's 1000, so winter goes first.
        assertEquals(listOf(personal, winter, summer), groups.keys.sortedWith(HeaderPriorityComparator(groups)))
        // Without the groups' offers, equal priorities keep their order.
        assertEquals(listOf(summer, winter, personal).sortedWith(HeaderPriorityComparator()), listOf(personal, summer, winter))
    }

    @Test
    fun offersOrderNewestFirstThenByText() {
        val offers = listOf(offer("b", summer, 1_000, "Brød"), offer("a", summer, 1_000, "Appelsin"), offer("c", summer, 5_000))
        // c starts latest (5000) and leads; a and b tie at 1000, so text breaks the tie, Appelsin
        // before Brød, whatever the input order.
        assertEquals(listOf("c", "a", "b"), offers.sortedWith(offerComparator).map { it.id })
    }
}
