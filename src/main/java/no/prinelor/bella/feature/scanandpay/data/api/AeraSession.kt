/*
 * Holds the identity-module URL returned when a session is created.
 */
package no.prinelor.bella.feature.scanandpay.data.api

data class AeraSession(val identityModuleUrl: String)
