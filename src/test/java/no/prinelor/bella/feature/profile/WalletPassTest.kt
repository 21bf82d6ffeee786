package no.prinelor.bella.feature.profile

import com.google.android.gms.pay.Pay
import no.prinelor.bella.AppJobTest
import no.prinelor.bella.ComposeNodes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/** The wallet pass that the server hands out goes to the Pay client. */
@Config(qualifiers = "w411dp-h1800dp")
class WalletPassTest : AppJobTest() {

    @Test
    fun theWalletPassFromTheServerGoesToThePayClient() {
        launchSignedIn()
        host.tapShown("Profil")
        val passes = Pay.getClient(host.screen!!).savedPasses
        val before = passes.size
        // The wallet's logo is the only button on the tab without a word of its own.
        ComposeNodes.tap(ComposeNodes.untitledButtons(host.screen!!).single())
        host.settle()
        assertEquals(before + 1, passes.size)
        assertTrue(passes.last().isNotBlank())
    }
}
