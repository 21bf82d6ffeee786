package no.prinelor.bella.feature.profile

import no.prinelor.bella.AppJobTest
import no.prinelor.bella.feature.consent.ConsentsListActivity
import no.prinelor.bella.feature.coupon.CouponActivity
import no.prinelor.bella.feature.payment.method.overview.PaymentMethodOverviewActivity
import no.prinelor.bella.feature.profile.deleteuser.EnsureDeleteUserActivity
import no.prinelor.bella.feature.store.StoreEntryPointActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/**
 * The profile tab from the app's start, signed in against the stand-in server; each item leads
 * where it should. The screen is tall enough for the whole list, as the host has no finger to scroll it.
 */
@Config(qualifiers = "w411dp-h1800dp")
class ProfileTabTest : AppJobTest() {

    @Test
    fun eachProfileItemLeadsWhereItShould() {
        launchSignedIn()
        host.tapShown("Profil")
        listOf(
            "Betalingsmåter" to PaymentMethodOverviewActivity::class.java,
            "Kupong" to CouponActivity::class.java,
            "Example Market Sentrum" to StoreEntryPointActivity::class.java,
            "Vilkår og brukerinformasjon" to ConsentsListActivity::class.java,
            "Slett bruker" to EnsureDeleteUserActivity::class.java,
        ).forEach { (item, screen) ->
            host.tapShown(item)
            assertEquals(item, screen, host.screen?.javaClass)
            host.screen!!.finish()
            host.frames()
        }
        host.tapShown("Kundeservice")
        assertTrue(host.texts().contains("Chat med oss"))
        val links = host.external.size
        assertTrue(host.tap("Spørsmål og svar"))
        assertTrue(host.tap("Gi oss tilbakemelding på appen"))
        assertEquals(links + 2, host.external.size)
    }
}
