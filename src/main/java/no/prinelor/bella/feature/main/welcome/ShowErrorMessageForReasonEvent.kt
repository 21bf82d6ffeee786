/*
 * A WelcomeEvent carrying the reason string for the error message to show.
 */
package no.prinelor.bella.feature.main.welcome

data class ShowErrorMessageForReasonEvent(val reason: String) : WelcomeEvent()
