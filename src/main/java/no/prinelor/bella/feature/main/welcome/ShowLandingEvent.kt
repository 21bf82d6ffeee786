/*
 * A payload-free WelcomeEvent singleton that requests showing the landing screen.
 */
package no.prinelor.bella.feature.main.welcome

data object ShowLandingEvent : WelcomeEvent()
