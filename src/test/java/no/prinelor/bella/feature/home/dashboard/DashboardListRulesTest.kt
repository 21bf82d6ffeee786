/*
 * Feeds ListItemsBuilder the services' current offers, non-activated offers and campaigns together
 * with a chosen consent, and compares the resulting item kinds by class name; a second test checks
 * the unseen count. Each test signs in first and refreshes from the server before reading the
 * flows.
 */
package no.prinelor.bella.feature.home.dashboard

import no.prinelor.bella.AppJobTest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import no.prinelor.bella.data.model.Consent
import no.prinelor.bella.service.CampaignService
import no.prinelor.bella.service.ConsentService
import no.prinelor.bella.service.OffersService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.java.KoinJavaComponent.get

/** How the dashboard builds its list from the server's offers, and counts the unseen ones. */
class DashboardListRulesTest : AppJobTest() {
    /**
     * Resolved from Koin as the instance is built, before signIn, and shared by both tests.
     */
    private val offers = get<OffersService>(OffersService::class.java)

    @Test
    fun theListFollowsTheConsentAndTheGroupsKinds() = runBlocking {
        signIn()
        val model = get<DashboardViewModel>(DashboardViewModel::class.java)
        val campaigns = get<CampaignService>(CampaignService::class.java)
        offers.updateOffers()
        campaigns.updateCampaignOffers()
        model.invalidatePersonalPricingConsent()
        val consent = get<ConsentService>(ConsentService::class.java).getConsent("personalPricing")!!
        // Each call reads the flows' current first values, so only the consent differs between the
        // two lists.
        val build: suspend (Consent) -> List<DashboardListItem> = { c ->
            ListItemsBuilder(model)(null, offers.getOffersFlow().first(), offers.getNonActivatedOffersFlow().first(), campaigns.getCampaignOffersFlow().first(), c)
        }

        // The pricing consent is rejected: its card leads, and the 10 % offers wait behind it.
        val rejected = build(consent).map { it::class.simpleName }
        assertEquals(listOf("TenPcAcceptConsent", "GroupHeader", "Offers", "GroupHeader", "Campaign", "GroupHeader", "BabyPackageOffers"), rejected)

        // Accepted: the 10 % group comes by its priority, the campaign right after it.
        val accepted = consent.copy(children = consent.children.map { it.copy(status = Consent.Status.ACCEPTED) })
        val items = build(accepted)
        assertEquals(listOf("GroupHeader", "Offers", "PPOffers", "GroupHeader", "Campaign", "GroupHeader", "BabyPackageOffers"), items.map { it::class.simpleName })
        assertEquals(listOf("Dine priskutt", "Ukens kampanje", "Babypakken"), items.filterIsInstance<DashboardListItem.GroupHeader>().map { it.header.title })
    }

    @Test
    fun seenOffersStaySeenAcrossARefresh() = runBlocking {
        signIn()
        offers.updateOffers()
        val unseen = offers.getUnseenOffersCountFlow().first()
        assertTrue(unseen > 1)
        offers.setHasViewed(offers.getOffersFlow().first().first().id)
        // Viewing one offer lowers the count by exactly one, e.g. 3 to 2, and the refresh below
        // must keep it at 2.
        assertEquals(unseen - 1, offers.getUnseenOffersCountFlow().first())
        offers.updateOffers()
        assertEquals(unseen - 1, offers.getUnseenOffersCountFlow().first())
    }
}
