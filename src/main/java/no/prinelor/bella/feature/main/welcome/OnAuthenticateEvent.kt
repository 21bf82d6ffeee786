/*
 * A payload-free WelcomeEvent singleton that signals an authentication request.
 */
package no.prinelor.bella.feature.main.welcome

data object OnAuthenticateEvent : WelcomeEvent()
