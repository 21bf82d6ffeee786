/*
 * Sealed root for welcome screen events, kept within this module.
 */
package no.prinelor.bella.feature.main.welcome

sealed class WelcomeEvent
