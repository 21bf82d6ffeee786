package no.prinelor.bella.feature.main

import no.prinelor.bella.AppJobTest
import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import no.prinelor.bella.feature.coupon.CouponActivity
import no.prinelor.bella.feature.main.welcome.apprestriction.AppRestrictionActivity
import no.prinelor.bella.feature.scanandpay.activation.SPOnboardingActivity
import no.rema.bella.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The main screen's badges, the deep links that it routes, its app-status check. */
class MainActivityTest : AppJobTest() {
    @Test
    fun unseenOffersBadgeAndDeepLinksRouteToTheirTabOrScreen() {
        host.signIn()
        val main = host.settleUntil { (it as? MainActivity)?.findViewById<BottomNavigationView>(R.id.bottomNavigation)?.getBadge(R.id.itemHome) != null }
        assertTrue(main!!.findViewById<BottomNavigationView>(R.id.bottomNavigation).getBadge(R.id.itemHome)!!.number > 0)

        // A link that the phone opens, which the launcher takes and hands on to the main screen.
        fun open(path: String): Activity? = host.launch(host.link("https://app.example.no$path"))
        fun selectedTab() = host.screen!!.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId
        open("/handleturer_1")
        assertEquals(R.id.itemShoppingtrips, selectedTab())
        open("/profil_1")
        assertEquals(R.id.itemProfile, selectedTab())
        open("/priskutt_1")
        assertEquals(R.id.itemHome, selectedTab())
        // A path with one more part is not a tab's link.
        open("/profil_x_y")
        assertEquals(R.id.itemHome, selectedTab())
        assertTrue(open("/kode_SOMMER") is CouponActivity)
        // Scan & Pay, not activated yet: its onboarding.
        assertTrue(open("/skann_") is SPOnboardingActivity)
    }

    /** The app-status check as the main screen resumes, and, offline, the restriction it stored. */
    @Test
    fun tooOldVersionRestrictsTheAppAndOfflineTheOfflineScreenShows() {
        host.signIn()
        val context = ApplicationProvider.getApplicationContext<Context>()
        server.set("minVersion", "9.0.0")

        assertTrue(host.launch(MainActivity.newIntent(context)) is AppRestrictionActivity)
        assertTrue(host.texts().containsAll(listOf("Oppdater appen", "Vis strekkoden")))
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val main = host.launch(MainActivity.newIntent(context)) as MainActivity
        assertTrue(main.supportFragmentManager.fragments.any { it is OfflineScreenDialog })
    }
}
