package no.prinelor.bella.feature.payment

import android.net.Uri
import kotlinx.coroutines.runBlocking
import no.prinelor.bella.AppJobTest
import no.prinelor.bella.service.CommunicationSubscription
import no.prinelor.bella.service.CommunicationSubscriptionService
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** J28: Vipps i kasse, activated from the /add_vipps link and deactivated from the overview. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class VippsIKasseTest : AppJobTest() {
    @Test
    fun vippsIKasseIsActivatedFromTheLinkAndDeactivated() {
        signIn()
        host.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.setData(Uri.parse("https://app.example.no/add_vipps")))
        // Not activated yet: the link opens the overview with the Vipps i kasse sheet.
        tap("Aktiver Vipps i kasse")
        tap("OK")
        awaitTrue { "Vipps i kasse er aktivert" in host.texts() }
        assertTrue(isSubscribed())
        tap("Fint!")

        tap("Vipps i kasse")
        tap("Deaktiver Vipps i kasse")
        tap("Deaktiver")
        awaitTrue { !isSubscribed() }
        awaitTrue { "Vipps i kasse" !in host.texts() }
    }

    private fun isSubscribed() =
        runBlocking { koin<CommunicationSubscriptionService>().isSubscribed(CommunicationSubscription.VIPPS_I_KASSE) } == true
}
