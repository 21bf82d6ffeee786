/*
 * Drives the app's main screen: it turns service and preference flows into StateFlows for the
 * bottom navigation (holiday-themed profile icon, scan-and-pay flag, expired-card and unseen-offer
 * badges, takeover messages), and sends one-off screen effects through a single event flow.
 * doInitialChecksAndSetup runs four updates at once and only after all of them finish sets the
 * analytics user id, subscribes to push and decides on the survey takeover. onResume refreshes the
 * favourite store, then checks app status when online or replays the stored restriction flag when
 * offline. Several steps share SharedPreferences keys, so values written by one run decide what a
 * later run does.
 */
package no.prinelor.bella.feature.main

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

import no.rema.bella.R
import no.prinelor.bella.data.local.CommonPreference
import no.prinelor.bella.data.remote.api.relevate.dao.AppStatusRemoteDao
import no.prinelor.bella.feature.holiday.HolidayLevel
import no.prinelor.bella.feature.holiday.HolidayType
import no.prinelor.bella.feature.holiday.HolidayUseCase
import no.prinelor.bella.feature.payment.method.vippsikasse.VippsIKasseUseCase
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingTripUseCase
import no.prinelor.bella.feature.scanandpay.usecase.SPAvailabilityUseCase
import no.prinelor.bella.service.CardService
import no.prinelor.bella.service.CommunicationSubscription
import no.prinelor.bella.service.CommunicationSubscriptionService
import no.prinelor.bella.service.OffersService
import no.prinelor.bella.service.PublicStoreService
import no.prinelor.bella.service.PushService
import no.prinelor.bella.service.StoreService
import no.prinelor.bella.service.TakeoverService
import no.prinelor.bella.service.TrackingService
import no.prinelor.bella.service.UserService
import no.prinelor.bella.service.device.NetworkService
import no.prinelor.bella.service.firebase.FirebaseAnalyticsService
import no.prinelor.bella.service.firebase.FirebaseConfigService
import no.prinelor.bella.tools.Event
import no.prinelor.bella.tools.HttpResponse
import no.prinelor.bella.tools.emptyEvent
import no.prinelor.bella.tools.extensions.setEvent
import no.prinelor.bella.tools.extensions.stateInHere

import timber.log.Timber

/**
 * Parameters without val are used only while the StateFlows below are created and are not kept as
 * properties.
 */
class MainViewModel(
  application: Application,
  takeoverService: TakeoverService,
  offersService: OffersService,
  private val storeService: StoreService,
  cardService: CardService,
  private val commonPreference: CommonPreference,
  private val holidayUseCase: HolidayUseCase,
  private val userService: UserService,
  private val networkService: NetworkService,
  private val trackingService: TrackingService,
  private val pushService: PushService,
  private val appStatusService: AppStatusRemoteDao,
  private val analyticsLogger: FirebaseAnalyticsService,
  private val firebaseConfigService: FirebaseConfigService,
  private val subscriptionService: CommunicationSubscriptionService,
  private val publicStoreService: PublicStoreService,
  private val spAvailabilityUseCase: SPAvailabilityUseCase,
  private val spShoppingTripUseCase: SPShoppingTripUseCase,
  private val vippsIKasseUseCase: VippsIKasseUseCase,
) : AndroidViewModel(application) {

  /**
   * Holds the latest one-off effect wrapped in Event; every setEvent call in this class writes
   * here, and emptyEvent is the value before any effect is sent.
   */
  private val _viewEffect: MutableStateFlow<Event<HomeEffect?>> = MutableStateFlow(emptyEvent())
  val viewEffect: StateFlow<Event<HomeEffect?>> = _viewEffect

  /*
  ------------------------------------------------------------------------------------------------
  Bottom navigation [Profile] icon
  ------------------------------------------------------------------------------------------------
  */
  val profileIcon =
    stateInHere(
      holidayUseCase.getHolidayDataFlow { type: HolidayType, lvl: HolidayLevel ->
        type.profileIcons[lvl] ?: R.drawable.nav_profile
      },
      HolidayType.NONE.profileIcons[HolidayLevel.OFF] ?: R.drawable.nav_profile
    )

  /*
  ------------------------------------------------------------------------------------------------
  Scan and Pay state
  ------------------------------------------------------------------------------------------------
  */
  val isSPAvailable = stateInHere(commonPreference.isScanAndPayActivated(), null)

  /*
  ------------------------------------------------------------------------------------------------
  Bottom navigation [Profile] icon "Notification badge"
  ------------------------------------------------------------------------------------------------
  */
  val profileCardsBadge =
    stateInHere(cardService.getExpiredCardsCountFlow(), 0)

  /*
  ------------------------------------------------------------------------------------------------
  Bottom navigation [Offers] icon "Notification badge"
  ------------------------------------------------------------------------------------------------
  */
  val unseenOffersBadge =
    stateInHere(offersService.getUnseenOffersCountFlow(), 0)

  /*
  ------------------------------------------------------------------------------------------------
  Presents a takeover
  ------------------------------------------------------------------------------------------------
  */
  val takeoverMessagesStateFlow =
    stateInHere(
      takeoverService.getTakeoverFlow()
        .map { Event(it) },
      emptyEvent()
    )

  /**
   * Meant to run once at start-up; all work runs in viewModelScope, so it is cancelled when the
   * view model is cleared.
   */
  fun doInitialChecksAndSetup() {
    viewModelScope.launch {

      // The four updates run concurrently; awaitAll suspends until each is done, and if one
      // throws, the rest of this coroutine does not run.
      listOf(
        async { userService.updateUser() },
        async { spAvailabilityUseCase.updateActivated() },
        async { vippsIKasseUseCase.updateActivated() },
        async { invalidateHolidayGreeting() }
      ).awaitAll()

      // Runs after updateUser has finished, so the user read here is the updated one; with no
      // user, no analytics id is set.
      userService.getUser()?.let {
        analyticsLogger.firebase.analytics.setUserId(it.idpId)
      }

      // Subscribe the user to Relevate push notifications on the first connection only.
      if (commonPreference.getBooleanPreference("are_push_notifications_allowed", false).first()) {
        // A missing key reads as true, so the subscription is attempted until something else
        // stores false for this key.
        if (commonPreference.sharedPreferences
            .getBoolean("PREFS_KEY_FIRST_TIME_CONNECTING_TO_RELEVATE_PUSH", true)
        ) {
          pushService.subscribeToPushAsync()
        }
      }

      // Maze survey takeover, driven by the remote wave number
      with(
        firebaseConfigService.firebase.remoteConfig.getLong(
          firebaseConfigService.application
            .getString(R.string.survey_take_over_wave_number)
        )
          .toInt()
      ) {
        // Worked cases: wave 3 is odd and clears the flag; wave 4 with a stored wave of 2 sets it;
        // wave 4 with a stored 4 leaves it as it was; wave 0 or below matches no branch.
        when {
          this >= 1 && this % 2 != 0 ->
            // Uneven wave numbers never take over
            commonPreference.sharedPreferences
              .edit()
              .putBoolean("prefs_key_should_show_maze_takover", false)
              .apply()
          this >= 1 && this % 2 == 0 ->
            // Even wave numbers take over once per new wave
            if (this > commonPreference.sharedPreferences.getInt("prefs_key_maze_wave_number", 0)) {
              commonPreference.sharedPreferences
                .edit()
                .putBoolean("prefs_key_should_show_maze_takover", true)
                .apply()
            }
        }
        // The flag can still be true from an earlier launch if the takeover was not shown then, so
        // the check repeats on later launches.
        if (commonPreference.sharedPreferences.getBoolean(
            "prefs_key_should_show_maze_takover",
            false
          )
        ) {
          shouldShowMazeTakeover()
        }
        // Saved after the comparison above, so the next launch compares its wave against this one.
        commonPreference.sharedPreferences
          .edit()
          .putInt("prefs_key_maze_wave_number", this)
          .apply()
      }
    }
  }

  private fun shouldShowMazeTakeover() {
    viewModelScope.launch(Dispatchers.IO) {
      // Both false and null pass this check; a subscribed user keeps the flag set, so the check
      // runs again on the next launch.
      if (subscriptionService.isSubscribed(CommunicationSubscription.MAZE) != true) {
        // Make sure we show the takeover only once
        commonPreference.sharedPreferences
          .edit()
          .putBoolean("prefs_key_should_show_maze_takover", false)
          .apply()

        _viewEffect.setEvent(ShowMazeTakeover)
      }
    }
  }

  /**
   * The store update finishes before the app status check starts, because both run in order in
   * this one coroutine.
   */
  fun onResume() {
    viewModelScope.launch {

      /*
       * Update favorite store state
       */
      storeService.updateFavStore()

      // Offline, the restriction stored by the last successful checkAppVersion is reused; offline
      // and not restricted shows nothing.
      if (networkService.hasActiveInternetAccess()) {
        checkAppVersion()
      } else if (commonPreference.sharedPreferences.getBoolean(
          "prefs_key_app_restricted",
          false
        )
      ) {
        _viewEffect.setEvent(ShowOfflineScreenEvent)
      }
    }
  }

  private fun checkAppVersion() {
    viewModelScope.launch(Dispatchers.IO) {
      try {
        with(appStatusService.getAppServiceStatus()) {
          // Any one of the three conditions restricts the app; only when all pass is the stored
          // flag cleared.
          if (isMaintenance ||
            !isAppVersionAboveMinimum ||
            !isAppVersionAboveMinimumPriceCuts
          ) {
            commonPreference.sharedPreferences
              .edit()
              .putBoolean("prefs_key_app_restricted", true)
              .apply()
            // The whole status object is passed on, so the screen can tell which condition caused
            // the restriction.
            _viewEffect.setEvent(OnRestrictAppUseEvent(this))
          } else {
            commonPreference.sharedPreferences
              .edit()
              .putBoolean("prefs_key_app_restricted", false)
              .apply()
          }
        }
      } catch (e: Exception) {
        // On failure the stored restriction flag keeps its previous value, which onResume uses
        // while offline.
        Timber.e(e, "Checking app version failed")
      }
    }
  }

  /**
   * Runs inside the parallel start-up group and may send a ShowGreeting effect before the start-up
   * steps after awaitAll run.
   */
  private suspend fun invalidateHolidayGreeting() {

    // Greetings are shown only for holiday types that have one
    with(holidayUseCase.getHolidayType()) {
      // Holiday types without a greeting end here and no preference is read or written.
      if (!hasGreeting) return

      // Check if we greeted user for the current type / season
      if (!commonPreference.getBooleanPreference(
          "KEY_GREETING_SHOWN" + name + CommonPreference.getHolidayTimeTag(this),
          false,
        )
          .first()
      ) {

        // Do Greetings
        _viewEffect.setEvent(ShowGreeting(this))

        // Remember the greeting for the current type / season
        commonPreference.setPreference(
          "KEY_GREETING_SHOWN" + name + CommonPreference.getHolidayTimeTag(this),
          true
        )
      }
    }
  }

  /**
   * The chain stops silently if no store is found for the id, if start returns null, or if the
   * response is not a Success; only a successful start sends StartShoppingTrip.
   */
  fun handleSP(storeID: String) {
    viewModelScope.launch {
      publicStoreService.get(storeID)
        ?.let { spShoppingTripUseCase.start(it) }
        ?.takeIf { it is HttpResponse.Success }
        ?.let { _viewEffect.setEvent(StartShoppingTrip) }
    }
  }

  /**
   * Fire-and-forget: the result of the tracking call is not checked or reported back.
   */
  fun trackEvent(eventName: String) {
    viewModelScope.launch {
      trackingService.trackSimpleCampaign(eventName)
    }
  }
}
