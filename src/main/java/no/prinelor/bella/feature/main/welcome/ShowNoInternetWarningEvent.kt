/*
 * A payload-free WelcomeEvent singleton that requests the no-internet warning.
 */
package no.prinelor.bella.feature.main.welcome

data object ShowNoInternetWarningEvent : WelcomeEvent()
