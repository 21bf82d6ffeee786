package no.prinelor.bella.feature.store

import android.content.Intent
import no.prinelor.bella.AppJobTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

@Config(qualifiers = "w411dp-h1800dp")
class StoreEntryPointTest : AppJobTest() {

    /** The picker searches the server's stores, sets the favourite and shows its opening hours. */
    @Test
    fun aStoreIsSearchedSetAsFavouriteAndItsOpeningHoursShown() {
        launchSignedIn()
        host.tapShown("Profil")
        // The member's favourite opens on its details; the chip leads to the picker.
        assertTrue(host.tap("Example Market Sentrum"))
        assertEquals(StoreEntryPointActivity::class.java, host.screen?.javaClass)
        assertTrue(host.texts().toString(), host.tap("ENDRE"))
        assertTrue(host.enter("majorstuen"))
        assertTrue(host.texts().toString(), host.texts().any { it.startsWith("1 treff for") })

        assertTrue(host.tap("Example Market Majorstuen"))
        val texts = host.texts()
        assertTrue(texts.toString(), texts.contains("Åpningstider") && texts.contains("Mandag: 07:00 - 22:00"))

        // Back on the profile tab, the new favourite is the member's store.
        host.screen!!.finish()
        host.frames()
        assertTrue(host.texts().toString(), host.texts().contains("Example Market Majorstuen"))
    }

    /** A store that the server no longer has shows the error, not a spinner for ever. */
    @Test
    fun aStoreThatCantBeFetchedShowsTheError() {
        launchSignedIn()
        host.launch(Intent(host.screen, StoreEntryPointActivity::class.java).putExtra("FAV_STORE_ID_KEY", "9999"))
        assertTrue(host.texts().toString(), host.texts().contains("Noe gikk galt. Prøv igjen senere."))
    }
}
