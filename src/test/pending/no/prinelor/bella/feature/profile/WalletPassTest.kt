package no.prinelor.bella.feature.profile

import com.google.android.gms.pay.Pay
import no.prinelor.bella.AppTestRunner
import no.prinelor.bella.ComposeNodes
import no.prinelor.bella.SignedInStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** J23: the wallet pass that the server hands out goes to the Pay client. */
@RunWith(AppTestRunner::class)
class WalletPassTest : SignedInStart() {

    @Test
    fun theWalletPassFromTheServerGoesToThePayClient() {
        openProfileTab()
        val passes = Pay.getClient(host.screen!!).savedPasses
        val before = passes.size
        // The wallet's logo is the only button on the tab without a word of its own.
        ComposeNodes.tap(ComposeNodes.untitledButtons(host.screen!!).single())
        host.settle()
        assertEquals(before + 1, passes.size)
        assertTrue(passes.last().isNotBlank())
    }
}
