/*
 * Holds the client, redirect, scope, endpoint and response-type settings for a web-view sign-in,
 * plus a code-verifier flag.
 */
package no.prinelor.bella.feature.auth.legacy

data class AuthWebViewData(
    val clientId: String,
    val redirectLoginUri: String,
    val scope: String,
    val authorizationEndpointUri: String,
    val tokenEndpointUri: String,
    val responseType: String,
    val isGenerateCodeVerifier: Boolean,
)
