/*
 * Plain JUnit checks of how the profile list is assembled: combineSmallActions merges the static
 * small actions with an optional feedback action, and combineItems joins the barcode, wallet,
 * section and small-action parts into one list with dividers and a closing app version row.
 */
package no.prinelor.bella.feature.profile

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import no.prinelor.bella.feature.profile.ProfileItem.SmallAction
import org.junit.Assert.assertEquals
import org.junit.Test

class ProfileItemBuildingTest {

    @Test
    fun smallActionsKeepTheirOrderAndOnlyTheLastHasNoDivider() = runBlocking {
        val feedback = SmallAction(SmallAction.Type.SHOPPING_FEEDBACK, "receipt")
        // The static actions go in reversed, so the fixed expected order shows that
        // combineSmallActions places actions by type, not by input order.
        val actions = combineSmallActions(staticSmallActionsFlow().first().reversed(), feedback, Unit)

        assertEquals(
            listOf(
                SmallAction.Type.TERMS, SmallAction.Type.SUPPORT, SmallAction.Type.SURVEY,
                SmallAction.Type.SHOPPING_FEEDBACK, SmallAction.Type.LOG_OUT, SmallAction.Type.DELETE_USER
            ),
            actions.map { it.type }
        )
        assertEquals(listOf(true, true, true, true, true, false), actions.map { it.showDivider })
        assertEquals("receipt", actions[3].payload)
        // With a single static action and a null feedback action, no feedback row is added.
        assertEquals(listOf(SmallAction.Type.TERMS), combineSmallActions(staticSmallActionsFlow().first().take(1), null, Unit).map { it.type })
    }

    @Test
    fun sectionsAreDividedOnceAndTheAppVersionCloses() {
        val store = ProfileItem.LargeAction(ProfileItem.LargeAction.Type.FAV_STORE)
        val items = combineItems(
            ProfileItem.Barcode(null),
            ProfileItem.AddBarcodeToWallet("jwt"),
            listOf(store, ProfileItem.Divider("Butikken din")),
            switchItems(push = true, barcodeInHome = false),
            listOf(SmallAction(SmallAction.Type.TERMS))
        )

        assertEquals(
            listOf("Barcode", "AddBarcodeToWallet", "Divider", "LargeAction", "Divider", "SwitchAction", "Divider",
                "SwitchAction", "Divider", "SmallAction", "AppVersion"),
            items.map { it.javaClass.simpleName }
        )
        // switchItems lists the push switch before the barcode-in-home switch, and each is enabled
        // as its flag says.
        assertEquals(listOf(true, false), items.filterIsInstance<ProfileItem.SwitchAction>().map { it.isEnabled })
        // Each row has its own key, the dividers too.
        assertEquals(items.size, items.map { it.id }.toSet().size)
        // Without a pass there is no wallet row.
        assertEquals(ProfileItem.Divider::class.java, combineItems(ProfileItem.Barcode(null), null, emptyList(), emptyList(), emptyList())[1].javaClass)
    }
}
