package no.prinelor.bella.feature.profile

import no.prinelor.bella.AppTestRunner
import no.prinelor.bella.SignedInStart
import no.prinelor.bella.feature.consent.ConsentsListActivity
import no.prinelor.bella.feature.coupon.CouponActivity
import no.prinelor.bella.feature.payment.method.overview.PaymentMethodOverviewActivity
import no.prinelor.bella.feature.profile.deleteuser.EnsureDeleteUserActivity
import no.prinelor.bella.feature.store.StoreEntryPointActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * J16: the profile tab from the app's start, signed in against the stand-in server; each item leads
 * where it should.
 */
@RunWith(AppTestRunner::class)
class ProfileTabTest : SignedInStart() {

    @Test
    fun eachProfileItemLeadsWhereItShould() {
        openProfileTab()
        listOf(
            "Betalingsmåter" to PaymentMethodOverviewActivity::class.java,
            "Kupong" to CouponActivity::class.java,
            "Example Market Sentrum" to StoreEntryPointActivity::class.java,
            "Vilkår og brukerinformasjon" to ConsentsListActivity::class.java,
            "Slett bruker" to EnsureDeleteUserActivity::class.java,
        ).forEach { (item, screen) ->
            assertTrue(item + host.texts(), host.tap(item))
            assertEquals(item, screen, host.screen?.javaClass)
            back()
        }
        assertTrue(host.tap("Kundeservice"))
        assertTrue(host.texts().contains("Chat med oss"))
        assertTrue(host.tap("Spørsmål og svar"))
        assertTrue(host.tap("Gi oss tilbakemelding på appen"))
        assertEquals(2, host.external.size)
    }
}
