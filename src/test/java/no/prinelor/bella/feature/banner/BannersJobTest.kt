package no.prinelor.bella.feature.banner

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import no.prinelor.bella.AppJobTest
import no.prinelor.bella.data.model.ServiceMessage
import no.prinelor.bella.feature.consent.ConsentsListActivity
import no.prinelor.bella.service.usecase.Banner
import no.prinelor.bella.service.usecase.BannerUseCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config

/** From the app's start, signed in: the home tab's banner for changed terms leads to the consents. */
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class BannersJobTest : AppJobTest() {

    @Test
    fun theNewTermsBannerLeadsToTheConsents() {
        launchSignedIn()
        host.tapShown("Lukk")
        host.tapShown("Vilkårene våre er endret. Les de nye vilkårene.")
        assertTrue(host.screen is ConsentsListActivity)
    }

    /** A screen that shows only the service messages of its place still gets them (the seed has none). */
    @Test
    fun serviceMessagesComeWithoutOtherBanners() = runBlocking {
        val banners = GlobalContext.get().get<BannerUseCase>().getBannersFlow(false, false, null, ServiceMessage.Location.LOGIN)
        assertEquals(emptyList<Banner>(), withTimeout(10_000) { banners.first() })
    }
}
