/*
 * A payload-free WelcomeEvent singleton signalling navigation to the home activity.
 */
package no.prinelor.bella.feature.main.welcome

data object GoToHomeActivityEvent : WelcomeEvent()
