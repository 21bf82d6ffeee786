/*
 * Builds the home dashboard: the barcode card, holiday decoration, offers, offers waiting to be
 * revealed, campaign offers, the pricing consent and whether any home banner shows are combined
 * into one list StateFlow, assembled by ListItemsBuilder and BarcodeListItemsMerger. One-shot UI
 * effects such as refresh state, failures and onboarding go out through _viewEffect, and view
 * events are handled in coroutines on viewModelScope. _pricingConsent is shared state: it feeds
 * the list and is read by the consent checks. invalidateShowTenPcChat either shows the ten percent
 * onboarding or falls through to onPerformInitialConsentCheck, which loads the consent first if it
 * is still missing.
 */
package no.prinelor.bella.feature.home.dashboard

import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.core.content.edit
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import no.prinelor.bella.tools.emptyEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import no.prinelor.bella.data.local.CommonPreference
import no.prinelor.bella.data.local.PersistentCommonPreference
import no.prinelor.bella.data.model.Consent
import no.prinelor.bella.data.model.DiscountOffer
import no.prinelor.bella.data.model.NonActivatedOffer
import no.prinelor.bella.feature.barcode.BarcodeUseCase
import no.prinelor.bella.feature.coupon.CouponService
import no.prinelor.bella.feature.holiday.HolidayUseCase
import no.prinelor.bella.feature.main.MainPage
import no.prinelor.bella.service.CampaignService
import no.prinelor.bella.service.CommunicationSubscription
import no.prinelor.bella.service.CommunicationSubscriptionService
import no.prinelor.bella.service.ConsentService
import no.prinelor.bella.service.OffersService
import no.prinelor.bella.service.TrackingService
import no.prinelor.bella.service.UserService
import no.prinelor.bella.service.firebase.FirebaseAnalyticsService
import no.prinelor.bella.service.usecase.BannerUseCase
import no.prinelor.bella.tools.extensions.setEvent
import no.prinelor.bella.tools.extensions.stateInHere
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset
import org.threeten.bp.format.DateTimeFormatter
import timber.log.Timber

/**
 * The Application comes from context.applicationContext, so the view model keeps no reference to
 * an Activity context.
 */
class DashboardViewModel(
    context: Context,
    internal val commonPreference: CommonPreference,
    private val persistentCommonPreference: PersistentCommonPreference,
    internal val offersService: OffersService,
    internal val campaignService: CampaignService,
    holidayUseCase: HolidayUseCase,
    private val trackingService: TrackingService,
    private val consentService: ConsentService,
    private val communicationSubscriptionService: CommunicationSubscriptionService,
    private val couponService: CouponService,
    barcodeUseCase: BarcodeUseCase,
    bannerUseCase: BannerUseCase,
    private val userService: UserService,
) : AndroidViewModel(context.applicationContext as Application) {

    /**
     * Both helpers get this view model so they can read its state, such as _pricingConsent in
     * setupPPNonActivatedItems, when they run inside the combine lambdas.
     */
    private val listItemsBuilder = ListItemsBuilder(this)
    private val barcodeListItemsMerger = BarcodeListItemsMerger(this)

    // The barcode card, or null while there is no barcode or it is hidden from the offers.
    val barcodeFlow = combine(
        barcodeUseCase.barcodeFlow,
        commonPreference.getBooleanPreference("prefs_key_barcode_enabled", true),
    ) { barcodeData, isBarcodeEnabled ->
        BarcodeFlowTransform()(barcodeData, isBarcodeEnabled)
    }

    /**
     * Null until a consent has been loaded; setupPPNonActivatedItems adds no PP group while it is
     * null, and a change here re-runs the list combine.
     */
    internal val _pricingConsent = MutableStateFlow<Consent?>(null)

    /**
     * Must stay below barcodeFlow and _pricingConsent: getListItemsStateFlow reads both during
     * construction, and declared later they would still be null when passed to combine.
     */
    val listItems: StateFlow<List<DashboardListItem>> = getListItemsStateFlow(holidayUseCase, bannerUseCase)

    /**
     * Effects are posted with setEvent; the view reads them from viewEffect, which is this same
     * mutable flow.
     */
    internal val _viewEffect = MutableStateFlow(emptyEvent<DashboardViewEffect>())
    val viewEffect = _viewEffect

    private fun getListItemsStateFlow(
        holidayUseCase: HolidayUseCase,
        bannerUseCase: BannerUseCase,
    ): StateFlow<List<DashboardListItem>> {
        val combinedFlows = combine(
            holidayUseCase.getHolidayDataFlow { holidayType, holidayLevel -> OfferDecorationLookup(holidayType, holidayLevel) },
            offersService.getOffersFlow(),
            offersService.getNonActivatedOffersFlow(),
            campaignService.getCampaignOffersFlow(),
            _pricingConsent,
        ) { decorationRes, offers, nonActivated, campaignOffers, pricingConsent ->
            // The holiday's decoration marks the lone offers; the campaign section follows the PP
            // group, which comes after the consent card, if one is shown.
            listItemsBuilder(decorationRes, offers, nonActivated, campaignOffers, pricingConsent)
        }

        // The home banners show in the top bar above the list (HomeToolbar); while any is shown,
        // the first card keeps its margin instead of blending with the top. The offline banner is
        // left out here: it is always listed and shows only while the device is offline.
        val hasBanners = NonEmptyListFlow(bannerUseCase.getBannersFlow(false, true, MainPage.Type.HOME, null))

        // The order is barcode, then the offers. combine emits only after every source has
        // emitted once, so until then the list stays empty.
        return stateInHere(
            combine(
                barcodeFlow,
                combinedFlows,
                hasBanners,
            ) { barcode, combined, removeMargin ->
                barcodeListItemsMerger(barcode, combined, removeMargin)
            },
            emptyList(),
        )
    }

    /**
     * A null subscription status returns early and leaves the stored flag as it is. Otherwise the
     * flag takes the subscription status, so a MAZE subscriber gets the card filtered out.
     */
    internal suspend fun invalidateMazeConsent() {
        val isSubscribed = communicationSubscriptionService.isSubscribed(CommunicationSubscription.MAZE)
            ?: return

        // Only the current value is needed, so first() takes one emission and stops collecting.
        val shouldFilterMazeCardOut = commonPreference.getBooleanPreference("prefs_key_should_filter_maze_card_out", false).first()
        if (shouldFilterMazeCardOut != isSubscribed) {
            // Writes only on a change, so preference listeners are not triggered by an unchanged
            // value.
            commonPreference.setPreference("prefs_key_should_filter_maze_card_out", isSubscribed)
        }
    }

    /**
     * Takes one snapshot of the offers waiting to be revealed; if the flow completes without
     * emitting, nothing happens and no refresh indicator is shown.
     */
    internal suspend fun onActivateOffers() {
        val nonActivated = offersService.getNonActivatedOffersFlow().firstOrNull()
            ?: return
        val codes = nonActivated.map { it.code }
        // The refresh indicator is switched on before the network call and off afterwards, on
        // success and on failure alike.
        _viewEffect.setEvent(DashboardViewEffect.SetRefreshing(true))
        val isSuccess = offersService.activateOffers(codes)

        if (isSuccess.not()) {
            _viewEffect.setEvent(DashboardViewEffect.ActivationFailed)
        } else {
            // Tracked only after activation succeeds.
            trackingService.postPPRevealed()
        }

        _viewEffect.setEvent(DashboardViewEffect.SetRefreshing(false))
    }

    internal suspend fun onItemClick(item: DashboardListItem) {
        // Items other than offers are ignored.
        val offer = (item as? DashboardListItem.Offer)?.offer ?: return
        with(Bundle()) {
            putString("offerId", offer.id)
            FirebaseAnalyticsService.logFirebaseEvent("offer_has_been_seen", this)
        }
        trackingService.trackDiscountDetailsShown(offer.id)
    }

    internal suspend fun onRemoveBabyPackage() {
        // The first offer of the first emitted list under header code "11"; with no such offer the
        // empty id is still passed on.
        val id = offersService.getOffersByHeaderCode("11").firstOrNull()?.firstOrNull()?.id ?: ""
        val canBeRemoved = couponService.inactivateOfferGroup(id)
        // The result is always reported to the view, but content is refreshed only when the group
        // could be removed.
        _viewEffect.setEvent(DashboardViewEffect.ShowBabyPackageRemovalResult(canBeRemoved))
        if (canBeRemoved) {
            onUpdateContent()
        }
    }

    private suspend fun onUpdateContent() {
        // Launches a new coroutine, so the caller returns before these checks run; inside it they
        // run in order.
        viewModelScope.launch {
            invalidateMazeConsent()
            invalidateShowTenPcChat()
        }
    }

    internal suspend fun invalidateShowTenPcChat() {
        val user = userService.getUser()
        if (user != null) {
            // A parse failure falls back to now, which counts as not older than 24 hours, so the
            // flag is then kept.
            val registrationDate = try {
                user.registrationDate.let {
                    LocalDateTime.parse(it, DateTimeFormatter.ISO_DATE_TIME)
                        .atOffset(ZoneOffset.UTC)
                }.toLocalDateTime() ?: LocalDateTime.now()
            } catch (e: Exception) {
                Timber.e(e, "Could not get registration date")
                LocalDateTime.now()
            }
            val now = LocalDateTime.now()
            val before24h = now.minusHours(24)
            // For example, a registration 30 hours ago lies before now minus 24 hours, so the flag
            // is cleared below; one 2 hours ago does not.
            val isOlderThan24h = registrationDate.isBefore(before24h)

            if (isOlderThan24h) {
                persistentCommonPreference.sp.edit {
                    putBoolean("prefs_key_should_show_10_pc_chat", false)
                }
            }
        }

        // The persistent value falls back to the value kept in the common preferences
        val shouldShowTenPcChat = persistentCommonPreference.sp.getBoolean(
            "prefs_key_should_show_10_pc_chat",
            persistentCommonPreference.commonPreference.sharedPreferences.getBoolean(
                "prefs_key_should_show_10_pc_chat",
                true,
            ),
        )
        // The onboarding is shown at most once, since the flag is cleared right after; the consent
        // check runs only on calls that show no onboarding.
        if (shouldShowTenPcChat) {
            _viewEffect.setEvent(DashboardViewEffect.ShowTenPcOnboarding)
            persistentCommonPreference.sp.edit {
                putBoolean("prefs_key_should_show_10_pc_chat", false)
            }
        } else {
            onPerformInitialConsentCheck()
        }
    }

    /**
     * A null result from the service keeps the previously loaded consent instead of clearing it.
     */
    suspend fun invalidatePersonalPricingConsent() {
        _pricingConsent.value = consentService.getConsent("personalPricing") as Consent?
            ?: _pricingConsent.value
    }

    /**
     * The flag defaults to true and is cleared only once the consent dialog has been shown, so
     * early returns leave the check to run again on a later call.
     */
    suspend fun onPerformInitialConsentCheck() {
        val shouldShowOnInit = commonPreference.sharedPreferences.getBoolean(
            "PREFS_KEY_SHOULD_SHOW_INITIAL_PRICING_CONSENT",
            true,
        )
        if (shouldShowOnInit.not()) {
            return
        }

        // Loads the consent only when none is held yet; a consent that is already loaded is not
        // refreshed here.
        if (_pricingConsent.value == null) {
            invalidatePersonalPricingConsent()
        }
        val pricingConsent = _pricingConsent.value
        if (pricingConsent == null || pricingConsent.text.isNullOrBlank()) {
            return
        }
        // Only the child with id "pricing" decides; a missing child or any status other than
        // REJECTED shows nothing.
        val plusConsent = pricingConsent.children.firstOrNull { it.id == "pricing" }
        if (plusConsent?.status == Consent.Status.REJECTED) {
            _viewEffect.setEvent(DashboardViewEffect.ShowTenPcConsent(pricingConsent))
            commonPreference.sharedPreferences.edit {
                putBoolean("PREFS_KEY_SHOULD_SHOW_INITIAL_PRICING_CONSENT", false)
            }
        }
    }

    /**
     * Each event runs in its own coroutine on viewModelScope, which is cancelled when the view
     * model is cleared.
     */
    fun onViewEvent(event: DashboardViewEvent) {
        viewModelScope.launch {
            handleViewEvent(this, event)
        }
    }

    companion object {
        /**
         * Adds the PP group with the offers that wait to be revealed, unless [condition] holds
         * (the pricing consent is rejected) or there are none.
         */
        fun setupPPNonActivatedItems(
            listItems: MutableList<DashboardListItem>,
            model: DashboardViewModel,
            condition: Boolean,
            header: DiscountOffer.Header,
            allItems: List<NonActivatedOffer>,
        ) {
            // With the consent still unloaded the group is skipped as well, so it appears only
            // after invalidatePersonalPricingConsent has set a value.
            if (condition || model._pricingConsent.value == null) return
            if (allItems.isEmpty()) return

            // The header is built with the application context and an empty list, while the offers
            // themselves go into the PPOffers item.
            val groupHeader = DashboardListItem.GroupHeader.forTenPc(model.getApplication<Application>(), header, emptyList())
            listItems.add(
                DashboardListItem.PPOffers(
                    groupHeader,
                    allItems,
                ),
            )
        }
    }
}
