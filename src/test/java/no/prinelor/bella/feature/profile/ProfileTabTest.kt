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
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.annotation.Config

/**
 * J16: the profile tab from the app's start, signed in against the stand-in server; each item leads
 * where it should. The screen is tall enough for the whole list, as the host has no finger to scroll it.
 */
@Config(qualifiers = "w411dp-h1800dp")
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class, androidx.compose.ui.InternalComposeUiApi::class)
class ProfileTabTest : AppJobTest() {

    @Test
    fun eachProfileItemLeadsWhereItShould() {
        launchSignedIn()
        host.tapShown("Profil")
        host.frames()
        fun dump(v: android.view.View, d: String) {
            println("DBGV $d${v.javaClass.simpleName} vis=${v.visibility} ${v.width}x${v.height} @${v.left},${v.top} attached=${v.isAttachedToWindow}" + ((v as? androidx.compose.ui.platform.ViewRootForTest)?.let { " nodes=" + it.semanticsOwner.unmergedRootSemanticsNode.children.size } ?: ""))
            (v as? androidx.compose.ui.platform.ViewRootForTest)?.let { r ->
                println("DBGP pending=${r.hasPendingMeasureOrLayout} isLayoutRequested=${v.isLayoutRequested} lifecycle=${v.findViewTreeLifecycleOwner()?.lifecycle?.currentState}")
                r.measureAndLayoutForTest()
                fun sd(n: androidx.compose.ui.semantics.SemanticsNode, i: String) { println("DBGS $i${n.boundsInRoot} ${n.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text)}"); n.children.forEach { sd(it, "$i  ") } }
                sd(r.semanticsOwner.unmergedRootSemanticsNode, d)
            }
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), "$d  ")
        }
        dump(host.screen!!.window.decorView, "")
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
        assertTrue(host.tap("Spørsmål og svar"))
        assertTrue(host.tap("Gi oss tilbakemelding på appen"))
        assertEquals(2, host.external.size)
    }
}
