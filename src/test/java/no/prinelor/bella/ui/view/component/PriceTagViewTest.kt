/*
 * Binds offers from offer() to a PriceTagView and checks which face is visible (quantity bubble,
 * percent bubble or price card) and the text it shows. Each test gets a fresh view, since JUnit
 * builds a new instance per test, but a second bind within one test reuses it.
 */
package no.prinelor.bella.ui.view.component

import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import no.prinelor.bella.data.model.CampaignOffer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDateTime

@RunWith(RobolectricTestRunner::class)
// These classes are tested on their own: the plain Application, without the app's start.
@Config(application = android.app.Application::class)
class PriceTagViewTest {

    /**
     * The defaults give no deal or box text, 0% and no before price, so each test sets only the
     * fields that steer the choice; every offer costs 19 kroner and 9 øre.
     */
    private fun offer(
        discountDeal: String = "",
        discountPriceBox: String = "",
        discountPercent: Int = 0,
        hasBeforePrice: Boolean = false,
        beforePrice: Double = 0.0,
    ) = CampaignOffer(
        productId = 1, title = "Kaffe", subtitle = "", imageUrl = "",
        discountDeal = discountDeal, discountWafer = "", discountPriceBox = discountPriceBox, discountChatBobble = "",
        discountPercent = discountPercent, priceKrone = "19", priceOre = "9",
        validFrom = LocalDateTime.of(2024, 1, 1, 0, 0), validTo = LocalDateTime.of(2024, 1, 7, 0, 0),
        hasBeforePrice = hasBeforePrice, beforePrice = beforePrice, unit = "", hasMultipleProducts = false,
        hasDepot = false, isEmphasized = false, impact = "", isBundle = false, bundledProducts = emptyList(),
    )

    // As in the offer card's layout, the tag sits in a parent that gives it margins.
    private val view = PriceTagView(ApplicationProvider.getApplicationContext<Context>()).also {
        FrameLayout(it.context).addView(it, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
    }

    @Test
    fun aQuantityDealShowsOnlyItsBubble() {
        view.bind(offer(discountDeal = "3 for 100, plukk og miks"))
        assertEquals(View.VISIBLE, view.binding.dealQuantitative.visibility)
        assertEquals(View.VISIBLE, view.binding.dealQuantitativePlukkOgMiks.visibility)
        assertEquals(View.GONE, view.binding.price.visibility)
        // Only the part before the comma reaches the bubble, upper-cased, and with this text the
        // plukk og miks mark is visible too.
        assertEquals("3 FOR 100", view.binding.dealQuantitativeTextBubble.text.toString())
    }

    @Test
    fun aPercentDealShowsItsPercent() {
        view.bind(offer(discountDeal = "25% rabatt", discountPercent = 25))
        assertEquals(View.VISIBLE, view.binding.dealPercentage.visibility)
        // 25 becomes -25%, with a minus in front.
        assertEquals("-25%", view.binding.dealPercentageTextBubble.text.toString())
        assertEquals(View.GONE, view.binding.price.visibility)
    }

    @Test
    fun otherwiseThePriceCardShowsKronerOreAndTheBoxText() {
        view.bind(offer(discountPriceBox = "Spar %", discountPercent = 20))
        assertEquals(View.VISIBLE, view.binding.price.visibility)
        // Øre 9 shows as 90 after the kroner, with a space between them.
        assertEquals("19 90", view.binding.priceText.text.toString())
        // The % in the box text is filled with discountPercent, 20, and the whole text is
        // upper-cased.
        assertEquals("SPAR 20%", view.binding.priceBoxText.text.toString())
        assertEquals(View.GONE, view.binding.dealQuantitative.visibility)

        view.bind(offer(discountDeal = "med Æ", discountPercent = 30, hasBeforePrice = true, beforePrice = 49.9))
        // With a before price and deal text, the percent comes first and the text is upper-cased,
        // with the Æ not appearing in the result.
        assertEquals("30% MED", view.binding.priceDealText.text.toString())
        // 49.9 is split like the price, into kroner and two-digit øre.
        assertEquals("49 90", view.binding.priceBeforeText.text.toString())
    }
}
