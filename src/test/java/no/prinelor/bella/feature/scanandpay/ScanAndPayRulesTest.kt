package no.prinelor.bella.feature.scanandpay

import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import no.prinelor.bella.AppJobTest
import no.prinelor.bella.data.model.PublicStore
import no.prinelor.bella.feature.scanandpay.data.Cart
import no.prinelor.bella.feature.scanandpay.data.Cart.Item.Discount
import no.prinelor.bella.feature.scanandpay.data.Cart.Item.Discount.ExtensionData
import no.prinelor.bella.feature.scanandpay.data.SPDiscount
import no.prinelor.bella.feature.scanandpay.data.ShoppingState
import no.prinelor.bella.feature.scanandpay.data.ShoppingTrip
import no.prinelor.bella.feature.scanandpay.data.api.DatemaApi
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingTripService
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingTripUseCase
import no.prinelor.bella.feature.scanandpay.usecase.SPGtin
import no.prinelor.bella.feature.scanandpay.usecase.SPGtinClassifierUseCase
import no.prinelor.bella.feature.scanandpay.welcome.SPWelcomeButton
import no.prinelor.bella.feature.scanandpay.welcome.SPWelcomeViewModel
import no.prinelor.bella.service.UserService
import no.prinelor.bella.tools.HttpResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import retrofit2.Response

/**
 * The rules that Scan & Pay's jobs rest on: the GTIN classifier, the cart's discount tags and the
 * welcome tab's one action for each trip state.
 */
class ScanAndPayRulesTest : AppJobTest() {
    @Before
    fun signedIn() = signIn()

    @Test
    fun theClassifierTellsDepositPluPiecesAndPluWeightFromOtherCodes() = runBlocking {
        val classify = GlobalContext.get().get<SPGtinClassifierUseCase>()
        // Deposit receipts (prefix 980 or 982) can't be added.
        assertEquals(SPGtin.Pant("9800000000017"), classify("9800000000017"))
        assertEquals(SPGtin.Pant("9820000000015"), classify("9820000000015"))
        // A 3-4 digit PLU code is a piece when the piece article exists, else a weighed article.
        val apples = classify("456") as SPGtin.PluPiece
        assertEquals("7000045600008" to "456", apples.value to apples.plu)
        assertEquals("Epler", apples.article.name)
        val bananas = classify("123") as SPGtin.PluWeight
        assertEquals("2300012300005" to "123", bananas.value to bananas.plu)
        // The full PLU GTINs carry the PLU after their prefix.
        assertEquals("456", (classify("7000045600008") as SPGtin.PluPiece).plu)
        assertEquals("123", (classify("2300012300005") as SPGtin.PluWeight).plu)
        // A four-digit PLU keeps its last digit on the way back from its GTIN.
        assertEquals("4567", SPGtinClassifierUseCase.extractPluFromGtin(SPGtinClassifierUseCase.convertPluToGtin("4567", true)))
        // Links are ignored, and any other code is added as it is.
        assertEquals(SPGtin.Silenced("https://example.no/x"), classify("https://example.no/x"))
        assertEquals(SPGtin.Unclassified("7038010000010"), classify("7038010000010"))
        // An unknown PLU code is left to the server.
        assertEquals(SPGtin.Unclassified("999"), classify("999"))
    }

    @Test
    fun discountTagsFollowTheirTypeAndIncompleteDiscountsAreDropped() {
        fun discount(type: String?, qualifier: Int? = null, value: Double? = null, percent: Double? = null, qty: Int? = null, source: String? = "ae") =
            Discount(ExtensionData(source, type, qualifier, value, percent, qty))
        val item = Cart.Item(
            id = "1", quantity = 2.0, total = 30.0,
            product = Cart.Item.Product(Cart.Item.Product.Barcode("7038010000010"), "Lettmelk 1 l", 23.9),
            discounts = listOf(
                discount("fixedPrice", qualifier = 2, value = 30.0),
                discount("percentOffProduct", percent = 25.0, source = "store"),
                discount("xfory", qualifier = 3, qty = 2),
                discount("reducedToClear"),
                discount("fixedPrice", value = 30.0),
                discount("somethingElse"),
                Discount(null),
            ),
        )
        val discounts = SPDiscount.forItem(item)
        assertEquals(
            listOf(
                SPDiscount.FixedPrice(2, 30.0, true),
                SPDiscount.PercentOffProduct(25.0, false),
                SPDiscount.XForY(3, 2, true),
                SPDiscount.ReducedToClear(),
            ),
            discounts,
        )
        assertEquals(listOf("2 for 30", "-25%", "3 FOR 2", null), discounts.map { it.discountTagString })
    }

    @Test
    fun theWelcomeTabHasOneActionForEachTripState() = runBlocking {
        val koin = GlobalContext.get()
        val welcome = koin.get<SPWelcomeViewModel>()
        val store = PublicStore("1234", "Example Market Sentrum", "7080000000012")
        assertEquals(SPWelcomeButton.PickShop, welcome.mapToButton(ShoppingState.Active, null))
        assertEquals(SPWelcomeButton.ShowTrip, welcome.mapToButton(ShoppingState.Active, store))
        assertEquals(SPWelcomeButton.ShowTrip, welcome.mapToButton(null, store))
        assertEquals(SPWelcomeButton.PickShop, welcome.mapToButton(ShoppingState.Completed, store))
        assertEquals(SPWelcomeButton.ShowControl, welcome.mapToButton(ShoppingState.Control, store))
        assertEquals(SPWelcomeButton.ShowPayment, welcome.mapToButton(ShoppingState.WaitingForPayment, store))
        assertEquals(SPWelcomeButton.ShowControlFailed, welcome.mapToButton(ShoppingState.FailedControl, store))
        assertEquals(
            SPWelcomeButton.ShowControlAtRegister("cart-1"),
            welcome.mapToButton(ShoppingState.ControlInRegister("cart-1"), store),
        )
        // An abandoned trip is forgotten, so the next start picks a shop again.
        val trips = koin.get<SPShoppingTripUseCase>()
        trips._store = store
        assertEquals(SPWelcomeButton.PickShop, welcome.mapToButton(ShoppingState.Abandoned, trips.store))
        assertNull(trips.store)
    }

    @Test
    fun aNewTripThatComesWithoutItsCartIsAFailure() = runBlocking {
        // The trip server's answer to a trip's start: a trip, but no cart.
        val api = Proxy.newProxyInstance(DatemaApi::class.java.classLoader, arrayOf(DatemaApi::class.java)) { _, _, _ ->
            Response.success(ShoppingTrip(id = "T1"))
        } as DatemaApi
        val response = SPShoppingTripService(api, GlobalContext.get().get<UserService>()).createNewTrip("1234")
        assertTrue(response is HttpResponse.Failure)
    }
}
