/*
 * Sealed base for app status events, so subclasses must share its package and module.
 */
package no.prinelor.bella.feature.main.welcome

sealed class AppStatusEvent
