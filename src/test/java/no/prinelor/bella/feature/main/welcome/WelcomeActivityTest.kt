package no.prinelor.bella.feature.main.welcome

import no.prinelor.bella.AppJobTest
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import no.prinelor.bella.feature.main.MainActivity
import no.prinelor.bella.feature.main.welcome.apprestriction.AppRestrictionActivity
import no.prinelor.bella.feature.main.welcome.landing.LandingFragment
import no.prinelor.bella.ui.compose.bridging.modal.MsgDialog
import no.rema.bella.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Login from the landing screen, through the sign-in stand-in, and the ways it stops. */
class WelcomeActivityTest : AppJobTest() {
    @Test
    fun loginReachesTheMainScreenWithItsTabs() {
        // Opened by a link, signed out: the link waits through the sign-in, then leads to its tab.
        val main = host.signIn(host.link("https://app.example.no/profil_1"))

        assertTrue(main is MainActivity)
        val navigation = main!!.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        assertEquals(R.id.itemProfile, navigation.selectedItemId)
        val tabs = navigation.menu
        assertEquals(listOf("Hjem", "Handleturer", "Skann og betal", "Profil"), (0 until tabs.size()).map { tabs.getItem(it).title.toString() })
        // Scan & Pay shows once the member has activated it.
        assertEquals(listOf(true, true, false, true), (0 until tabs.size()).map { tabs.getItem(it).isVisible })
    }

    @Test
    fun loginOfflineShowsTheNoInternetDialog() {
        host.launch()
        val connectivity = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(null)

        assertTrue(host.tap("Logg inn"))
        assertTrue(host.screen is WelcomeActivity)
        assertTrue(host.texts().containsAll(listOf("Åpne i nettleseren", "Åpne innstillinger", "Lukk")))
    }

    @Test
    fun loginDuringMaintenanceOpensTheRestrictionScreen() {
        server.set("maintenance", true)

        assertEquals(AppRestrictionActivity::class.java, host.signIn()?.javaClass)
        // Signed out, there is no member barcode to show.
        assertEquals(listOf("Vedlikehold pågår", "Vi utfører vedlikehold akkurat nå. Prøv igjen om litt."), host.texts())
    }

    @Test
    fun aFreshStartWithAReasonShowsItOverTheLandingScreen() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        val intent = Intent(app, WelcomeActivity::class.java).putExtra("extra_fresh_start_reason", "Du er logget ut.")
        // The user leaves the app as it starts: the screen's check ends (off the main thread) before it shows.
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, intent).create()
        host.settle()
        welcome.start().resume()
        host.settle()
        val fragments = welcome.get().supportFragmentManager
        val shown = listOf(fragments.findFragmentById(R.id.mainFragment) is LandingFragment, fragments.fragments.any { it is MsgDialog })
        welcome.pause().stop().destroy()
        assertEquals(listOf(true, true), shown)
    }

    @Test
    fun refusedLoginShowsItsErrorOnTheLandingScreen() {
        server.set("refuseLogin", true)
        host.launch()

        assertTrue(host.tap("Logg inn"))
        assertTrue(host.screen is WelcomeActivity)
        assertTrue(host.texts().toString(), host.texts().contains("Innloggingen mislyktes. Prøv igjen."))
    }
}
