/*
 * Builds the profile screen's item list as a state flow by combining reactive sources: barcode,
 * wallet payload, large-action rows, switch rows and small-action rows. The large-action rows come
 * from a six-source array combine that combineLargeActions reads back by index, so the array order
 * and the casts must stay aligned. A shared map, oneShotItemsActionsBus, holds one-shot items
 * keyed by action type. updateOneShotItems rewrites that map from the latest receipt and remote
 * config. onGiveLastShoppingFeedback marks the map's feedback item busy while it fetches a link,
 * then sends the link as a view effect.
 */
package no.prinelor.bella.feature.profile

import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import no.prinelor.bella.tools.extensions.getString
import no.prinelor.bella.tools.emptyEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.coroutineScope
import no.rema.bella.R
import android.app.Application
import no.prinelor.bella.data.local.CommonPreference
import no.prinelor.bella.data.local.PersistentCommonPreference
import no.prinelor.bella.data.model.ReceiptSummary
import no.prinelor.bella.data.model.Store
import no.prinelor.bella.feature.barcode.BarcodeUseCase
import no.prinelor.bella.feature.holiday.HolidayType
import no.prinelor.bella.feature.holiday.HolidayUseCase
import no.prinelor.bella.feature.scanandpay.usecase.SPAvailabilityUseCase
import no.prinelor.bella.service.CardService
import no.prinelor.bella.service.Feature
import no.prinelor.bella.service.FeatureService
import no.prinelor.bella.service.FeedbackService
import no.prinelor.bella.service.PushService
import no.prinelor.bella.service.StoreService
import no.prinelor.bella.service.firebase.FirebaseConfigService
import no.prinelor.bella.service.usecase.AddBarcodeToWalletUseCase
import no.prinelor.bella.service.usecase.DeleteUserUseCase
import no.prinelor.bella.service.usecase.LogoutUseCase
import no.prinelor.bella.tools.extensions.setEvent
import no.prinelor.bella.tools.extensions.stateInHere

class ProfileViewModel(context: Context,
                       barcodeUseCase: BarcodeUseCase,
                       storeService: StoreService,
                       private val feedbackService: FeedbackService,
                       val commonPreference: CommonPreference,
                       val pushService: PushService,
                       val cardService: CardService,
                       private val firebaseConfigService: FirebaseConfigService,
                       holidayUseCase: HolidayUseCase,
                       spAvailabilityUseCase: SPAvailabilityUseCase,
                       val deleteUserUseCase: DeleteUserUseCase,
                       val logoutUseCase: LogoutUseCase,
                       val persistentCommonPreference: PersistentCommonPreference,
                       featureService: FeatureService,
                       val addBarcodeToWalletUsaCase: AddBarcodeToWalletUseCase) : AndroidViewModel(context.applicationContext as Application) {

    /**
     * A null preference value maps to false, the same as the initial value, so collectors only
     * ever see true or false.
     */
    val vippsIKasseActivated = stateInHere(
            commonPreference.isVippsIKasseActivated()
                    .map { it == true },
            false
    )

    /**
     * Starts as null and feeds WalletMapFlow in profileItemsFlow, so assigning a value here
     * rebuilds the item list.
     */
    val loyaltyCardPayload = MutableStateFlow<LoyaltyCardPayload?>(null)

    // Keyed by SmallAction.Type as well as LargeAction.Type
    private val oneShotItemsActionsBus = MutableStateFlow<Map<Any, ProfileItem>>(emptyMap())
    /**
     * The public viewEffect below is this same mutable object, not a read-only view of it.
     */
    val _viewEffect = MutableStateFlow(emptyEvent<ProfileViewEffect>())
    val viewEffect = _viewEffect
    /**
     * As with _viewEffect, isUpdating is the same instance, so callers can also write it.
     */
    val _isUpdating = MutableStateFlow(false)
    val isUpdating = _isUpdating

    fun onViewEvent(event: ProfileViewEvent) {
        // Each event gets its own coroutine, so a slow handler does not block later events, and
        // their order of completion is not guaranteed.
        viewModelScope.launch {
            handleViewEvent(event)
        }
    }

    suspend fun onUpdate() = coroutineScope { onUpdateLock(this@ProfileViewModel) }

    /**
     * Despite its name, this supplies the favourite store at index 2 of the large-action combine.
     * distinctUntilChanged stops an equal store from rebuilding the list.
     */
    private val updateItemsWithSmallActionFlow = storeService.getFavStoreFlow()
            .distinctUntilChanged()

    private val updateFavStore3Flow =
        featureService.isFeatureEnabledFlow(Feature.FAV_STORE)

    /**
     * The six-flow combine passes values as an array, so each index in combineLargeActions must
     * match the order of the flows listed here.
     */
    private val updateItemsWithLargeActionFlow = LargeActionItemsCombinedFlow(
        arrayOf<Flow<Any?>>(
            updateFavStore3Flow,
            HolidayTypeFlow(holidayUseCase.getHolidayTypeFlow()),
            updateItemsWithSmallActionFlow,
            oneShotItemsActionsBus,
            BooleanMapFlow(spAvailabilityUseCase.commonPreference.isScanAndPayActivated()),
            cardService.getExpiredCardsCountFlow()
        ),
        this
    )

    /**
     * Each cast must match the type the flow at that index emits, or a ClassCastException is
     * thrown while combining. Rows are added in a fixed order, each followed by a divider except
     * the holiday row. With Scan and Pay off, no coupon, the favourite store disabled and no
     * holiday, the result is just the cash-register row and a divider (2 items). With everything
     * present it is 9 items.
     */
    fun combineLargeActions(flows: Array<Any?>): List<ProfileItem> {
            val isFavStore3Enabled = flows[0] as Boolean
            val holidayType = flows[1] as HolidayType?
            val store = flows[2] as Store?
            val oneShotItems = flows[3] as Map<*, *>
            val isScanAndPayActivated = flows[4] as Boolean
            // Going through Number accepts any numeric type the expired-card count flow emits.
            val nbrOfExpiredCards = (flows[5] as Number).toInt()

            return buildList<ProfileItem> {
                if (isScanAndPayActivated) {
                    add(ProfileItem.LargeAction(ProfileItem.LargeAction.Type.SP_PAYMENT_METHOD))
                    add(ProfileItem.Divider())
                }
                // cash Register option
                add(ProfileItem.LargeAction(ProfileItem.LargeAction.Type.CASH_REGISTER_PAYMENT_METHOD, nbrOfExpiredCards))
                add(ProfileItem.Divider())
                (oneShotItems[ProfileItem.LargeAction.Type.ADD_COUPON] as ProfileItem?)?.let {
                    add(it)
                    add(ProfileItem.Divider())
                }
                if (isFavStore3Enabled) {
                    add(ProfileItem.LargeAction(ProfileItem.LargeAction.Type.FAV_STORE, store))
                    // Only the divider after the favourite store carries a text label.
                    add(ProfileItem.Divider(getString(this@ProfileViewModel, R.string.profile_divider_store_text)))
                }
                if (holidayType != null) {
                    add(ProfileItem.LargeAction(ProfileItem.LargeAction.Type.HOLIDAY_SETTINGS, holidayType))
                }
            }
    }

    // Keeps the one-shot items in sync with the latest receipt
    private val updateItemsFromBackendFlow = ReceiptSummaryUpdateFlow(
            feedbackService.getLatestReceiptForFeedback()
                    .flowOn(Dispatchers.IO)
                    .distinctUntilChanged(),
            this
    )

    /**
     * Combine emits only after every source has emitted once. The third source's value is dropped;
     * it is included so that it refreshes the one-shot items while items is collected.
     */
    private val updateSmallItemsFlow = combine(
            staticSmallActionsFlow(),
            FeedbackLastShoppingFlow(oneShotItemsActionsBus),
            updateItemsFromBackendFlow,
            ::combineSmallActions
    )

    /**
     * Notifications show as on only when the preference allows them and the system does not block
     * them (see SwitchItemsFlowCollector).
     */
    private val updateSwitchItemsFlow = combine(
            SwitchItemsFlow(commonPreference.getBooleanPreference("are_push_notifications_allowed", false), this),
            commonPreference.getBooleanPreference("prefs_key_barcode_enabled", true)
                    .distinctUntilChanged(),
            ::switchItems
    )

    private val profileItemsFlow = combine(
            BarcodeMapFlow(barcodeUseCase.barcodeFlow),
            WalletMapFlow(loyaltyCardPayload),
            updateItemsWithLargeActionFlow,
            updateSwitchItemsFlow,
            updateSmallItemsFlow,
            ::combineItems
    )

    /**
     * Shows an empty list until every source of profileItemsFlow has emitted at least once.
     */
    val items = stateInHere(profileItemsFlow, emptyList())

    suspend fun onGiveLastShoppingFeedback() {
        // Returns early if there is no feedback item or it is not a SmallAction.
        val action = oneShotItemsActionsBus.value[ProfileItem.SmallAction.Type.SHOPPING_FEEDBACK] as? ProfileItem.SmallAction
            ?: return
        val summary = action.payload as? ReceiptSummary
        // The busy flag stops a second tap from starting another link request while one is
        // pending.
        if (summary == null || action.isBusy) {
            return
        }

        // A new map is assigned instead of mutating the current one. StateFlow only emits when the
        // new value is not equal to the old one, so an in-place change would not reach collectors.
        oneShotItemsActionsBus.value = oneShotItemsActionsBus.value.toMutableMap().apply {
            put(ProfileItem.SmallAction.Type.SHOPPING_FEEDBACK, action.copy(isBusy = true))
        }

        val link = feedbackService.getFeedbackLink(summary)
        if (link != null) {
            _viewEffect.setEvent(ProfileViewEffect.ShoppingFeedbackLinkReady(link))
        }

        // Writes back a copy of the action captured at the start, now with isBusy false. Any
        // change made to that entry during the link request is replaced.
        oneShotItemsActionsBus.value = oneShotItemsActionsBus.value.toMutableMap().apply {
            put(ProfileItem.SmallAction.Type.SHOPPING_FEEDBACK, action.copy(isBusy = false))
        }
    }

    fun updateOneShotItems(receiptSummary: ReceiptSummary?) {
        // A null receipt keeps the existing feedback item, so a null emission does not clear it.
        val oneShotItem = if (receiptSummary != null) {
            ProfileItem.SmallAction(ProfileItem.SmallAction.Type.SHOPPING_FEEDBACK, receiptSummary)
        } else {
            oneShotItemsActionsBus.value[ProfileItem.SmallAction.Type.SHOPPING_FEEDBACK]
        }

        // The whole map is replaced. Only the feedback and coupon entries survive, and the coupon
        // entry depends on the remote config value at this call.
        val updatedOneShotItems = LinkedHashMap<Any, ProfileItem>()

        oneShotItem?.let {
            updatedOneShotItems[ProfileItem.SmallAction.Type.SHOPPING_FEEDBACK] = it
        }

        if (firebaseConfigService.getBoolean("coupon_menu")) {
            updatedOneShotItems[ProfileItem.LargeAction.Type.ADD_COUPON] = ProfileItem.LargeAction(ProfileItem.LargeAction.Type.ADD_COUPON)
        }

        oneShotItemsActionsBus.value = updatedOneShotItems
    }
}
