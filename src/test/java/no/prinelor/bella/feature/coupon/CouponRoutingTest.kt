package no.prinelor.bella.feature.coupon

import no.prinelor.bella.AppJobTest
import android.os.Looper
import no.prinelor.bella.feature.home.FocusOnHeaderUseCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Shadows.shadowOf

/** How the coupon screen routes a code by its prefix, and which refusal of the server it shows. */
class CouponRoutingTest : AppJobTest() {

    @Test
    fun codesAreRoutedByTheirPrefixAndRefusalsShowTheirReason() {
        signIn()
        val model = get<CouponViewModel>(CouponViewModel::class.java)
        fun submit(code: String): EnterCouponCodeViewState {
            model.onViewEvent(EnterCouponCodeViewEvent.Set(code))
            model.onViewEvent(EnterCouponCodeViewEvent.Submit)
            val end = System.currentTimeMillis() + 10_000
            do shadowOf(Looper.getMainLooper()).idle() while (model.viewState.value.isBusy && System.currentTimeMillis() < end)
            return model.viewState.value
        }
        assertEquals("Skriv inn en kode først." to false, submit("  ").let { it.error to it.isErrorCritical })
        assertEquals("Du har allerede aktivert denne koden." to false, submit("BRUKT").let { it.error to it.isErrorCritical })
        assertEquals("Koden er utløpt." to true, submit("UTLOPT").let { it.error to it.isErrorCritical })
        assertEquals("Koden finnes ikke. Sjekk at du har skrevet den riktig." to true, submit("FINNESIKKE").let { it.error to it.isErrorCritical })
        // "skann" codes never reach the coupon server: without Scan & Pay they start its activation.
        submit("skann")
        assertEquals(ActivationViewEffect.SPStartActivation, model.viewEffect.value.getContentIfNotHandled())
        // A group's code clears the error and brings its group into focus on the home tab.
        assertEquals(null, submit("SOMMER").error)
        assertTrue(model.viewEffect.value.getContentIfNotHandled() is ActivationViewEffect.ActivatedRemoteCoupon)
        assertEquals(5L, get<FocusOnHeaderUseCase>(FocusOnHeaderUseCase::class.java).headerId)
    }
}
