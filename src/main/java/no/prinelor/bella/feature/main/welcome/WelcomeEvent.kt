package no.prinelor.bella.feature.main.welcome

/**
 * Sealed, so the activity's when over events stays exhaustive.
 */
sealed class WelcomeEvent

object ShowNoInternetWarningEvent : WelcomeEvent()

object ShowLandingEvent : WelcomeEvent()

data class ShowErrorMessageForReasonEvent(val reason: String) : WelcomeEvent()

object OnAuthenticateEvent : WelcomeEvent()

object GoToHomeActivityEvent : WelcomeEvent()
