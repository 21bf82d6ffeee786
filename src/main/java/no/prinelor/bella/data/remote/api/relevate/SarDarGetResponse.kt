/*
 * Carries the state string returned by both access-request status endpoints.
 */
package no.prinelor.bella.data.remote.api.relevate

data class SarDarGetResponse(val state: String)
