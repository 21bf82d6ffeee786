/*
 * Drives the welcome screen. On start it either sends an authorized user straight home, or clears
 * the cache and shows the landing view, with an optional reason message. The login and register
 * handlers check internet access before emitting an authenticate event or a no-internet warning.
 * Login also asks the remote app status first, which may emit a maintenance or version event on a
 * separate flow instead. The screen receives results only through the two event state flows, which
 * both start with an empty event, and can observe the two busy flags.
 */
package no.prinelor.bella.feature.main.welcome

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import no.prinelor.bella.data.remote.api.relevate.dao.AppStatusRemoteDao
import no.prinelor.bella.feature.auth.legacy.AuthStateManager
import no.prinelor.bella.service.device.NetworkService
import no.prinelor.bella.service.usecase.ClearCacheUseCase
import no.prinelor.bella.tools.extensions.lock
import no.prinelor.bella.tools.extensions.setEvent

import timber.log.Timber

/**
 * ViewModel for the welcome screen.
 */
class WelcomeViewModel(
    private val authStateManager: AuthStateManager,
    private val networkService: NetworkService,
    private val appStatusService: AppStatusRemoteDao,
    private val clearCacheUseCase: ClearCacheUseCase
) : ViewModel() {

    /**
     * Holds navigation and message events for the screen. It starts empty, so collectors get no
     * action until one is set.
     */
    private val _welcomeEvents: MutableStateFlow<EventWrapper<WelcomeEvent>> =
        MutableStateFlow(EventWrapper.emptyEvent())
    val welcomeEvents: StateFlow<EventWrapper<WelcomeEvent>> = _welcomeEvents

    /**
     * Maintenance and version results go here, apart from welcome events, so the screen can
     * collect them separately.
     */
    private val _appStatusEvents: MutableStateFlow<EventWrapper<AppStatusEvent>> =
        MutableStateFlow(EventWrapper.emptyEvent())
    val appStatusEvents: StateFlow<EventWrapper<AppStatusEvent>> = _appStatusEvents

    /**
     * Both busy flags are public and mutable. Each is passed to lock in its own click handler.
     */
    val isLoginBusy: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isRegisterBusy: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * One time initialization call. Check if we are already authorized.
     * If so, just go straight to the application.
     *
     * @param reason Optional message shown over the landing screen to explain why we are here
     */
    fun init(reason: String?) {
        viewModelScope.launch {
            // Authorized users skip both the cache clearing and the landing screen.
            if (authStateManager.isAuthorized()) {
                setEvent(_welcomeEvents, GoToHomeActivityEvent)
            } else {
                // The cache is cleared before the landing event is set, so the landing view only
                // appears after clearing returns.
                clearCacheUseCase.invoke()
                setEvent(_welcomeEvents, ShowLandingEvent)

                // A null or empty reason skips the message, but a blank reason such as a single
                // space still produces one.
                if (!reason.isNullOrEmpty()) {
                    setEvent(_welcomeEvents, ShowErrorMessageForReasonEvent(reason))
                }
            }
        }
    }

    /**
     * Perform login action
     */
    fun onLoginClicked() {
        viewModelScope.launch {
            isLoginBusy.lock {

                val hasActiveNetwork = networkService.hasActiveInternetAccess()
                if (hasActiveNetwork) {
                    // This call starts its own coroutine and returns at once, so the lock block
                    // does not wait for the status request to finish.
                    checkMaintenanceStatus()
                } else {
                    setEvent(_welcomeEvents, ShowNoInternetWarningEvent)
                }

                // Holds the lock block open for 1.5 seconds after the check starts or the warning
                // is set, even when the outcome is immediate.
                delay(1500)
            }
        }
    }

    /**
     * Checks the app service status; authentication only proceeds when the service is up
     * and the app version is accepted. Failures fall back to authenticating.
     */
    private fun checkMaintenanceStatus() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val status = appStatusService.getAppServiceStatus()
                // Any one of the three conditions stops authentication. For example, no
                // maintenance but a version below the price-cuts minimum still sends the status
                // event with all values.
                if (status.isMaintenance || !status.isAppVersionAboveMinimum || !status.isAppVersionAboveMinimumPriceCuts) {
                    setEvent(
                        _appStatusEvents,
                        ShowAppStatusIsDownForMaintenanceEvent(
                            status.isAppVersionAboveMinimum,
                            status.isAppVersionAboveMinimumPriceCuts,
                            status.isMaintenance,
                            status.maintenanceInfo
                        )
                    )
                } else {
                    setEvent(_welcomeEvents, OnAuthenticateEvent)
                }
            } catch (ex: Exception) {
                // Any exception, such as a failed request, falls back to authentication instead of
                // blocking the user.
                Timber.e(ex, "Could not check Maintenance status")
                setEvent(_welcomeEvents, OnAuthenticateEvent)
            }
        }
    }

    /**
     * Perform register action
     */
    fun onRegisterClicked() {
        viewModelScope.launch {
            isRegisterBusy.lock {
                val hasInternetAccess = networkService.hasActiveInternetAccess()
                // Register skips the maintenance check, so with internet access it goes straight
                // to authentication.
                setEvent(
                    _welcomeEvents,
                    if (hasInternetAccess) OnAuthenticateEvent else ShowNoInternetWarningEvent
                )

                // Same 1.5 second hold as login, applied after the event is set.
                delay(1500)
            }
        }
    }
}
